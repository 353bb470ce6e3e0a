/*
 * Static state shared across classes: one MediaPlayer and two lifecycle flags.
 */
package com.alrolio.maherzainoffline;

import android.media.MediaPlayer;

public class PlayerMediaController {

    public static MediaPlayer player;
    public static boolean isServiceRunning = false;

    public static boolean isActivityOpen = false;
}
