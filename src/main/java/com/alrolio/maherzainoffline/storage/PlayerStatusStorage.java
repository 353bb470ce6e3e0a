/*
 * Keeps player state as ints, strings and booleans in one private "player" preferences file held
 * in a static field, so init must run before any store or get call. Writes use apply, which
 * updates memory at once and disk in the background.
 */
package com.alrolio.maherzainoffline.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A Wrapper for SharedPreferences that is responsible for saving and retrieving Player Status.
 *
 * @see SharedPreferences
 */

public class PlayerStatusStorage {

    private static SharedPreferences mPreferences;

    private PlayerStatusStorage() { }

    public static void init(Context context) {
        mPreferences = context.getSharedPreferences("player",Context.MODE_PRIVATE);
    }

    public static void storeInt(String key, int value) {
        mPreferences.edit().putInt(key,value).apply();
    }

    public static void storeString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        // A missing key returns the text "not exist" rather than null.
        return mPreferences.getString(key, "not exist");
    }

    public static int getInt(String key) {
        // A missing key reads as -1, so a stored -1 looks the same as an absent key.
        return mPreferences.getInt(key, -1);
    }

    public static void storeBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        // A missing key reads as false.
        return mPreferences.getBoolean(key, false);
    }

}
