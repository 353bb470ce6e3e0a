/*
 * Runs once at process start: registers the low-importance "player" notification channel on
 * Android 8.0+, then initializes player status storage with the application context.
 */
package com.alrolio.maherzainoffline;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.util.Log;

import com.alrolio.maherzainoffline.storage.PlayerStatusStorage;

public class InitialActivity extends Application {

    private static final String TAG = "InitialActivity";
    /**
     * Notifications posted on API 26+ must name this channel id to appear under the channel
     * registered below.
     */
    public static final String CHANNEL_ID = "player";

    @Override
    public void onCreate() {

        super.onCreate();
        createChannel();
        PlayerStatusStorage.init(this);
    }

    private void createChannel() {
        Log.d(TAG, "createChannel: app start");
        // NotificationChannel exists only from API 26, and earlier versions have no channels, so
        // registration is skipped there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "note", NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("channel for remote view ");
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
    }
}
