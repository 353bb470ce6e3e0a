package com.alrolio.maherzainoffline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alrolio.maherzainoffline.services.PlayerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part of running the app, which a phone does and Robolectric leaves out: it launches
 * the manifest's launcher activity, runs each service that the app starts (with the intent it was
 * started with) and ends the stopped ones, and tells Robolectric's MediaPlayer how long each
 * bundled song is, as the device's decoder would. Robolectric itself creates the Application.
 */
public class AppHost {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;
    public ActivityController<? extends Activity> activity;

    public AppHost() throws Exception {
        // Statics outlive a Robolectric test; a new process starts without them. The broadcast
        // manager's would still hold the receivers of the last test's activity and service.
        PlayerMediaController.player = null;
        PlayerMediaController.isServiceRunning = false;
        PlayerMediaController.isActivityOpen = false;
        // LocalBroadcastManager keeps its singleton in the private static mInstance. Clearing it
        // makes the next getInstance build a fresh one with no receivers.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        // Every raw resource gets a length under the android.resource URI that
        // MediaPlayer.create(context, resId) opens. A song added there needs no change here, and
        // the zero preparation delay makes prepare finish at once.
        for (Field raw : R.raw.class.getFields()) {
            int id = raw.getInt(null);
            ShadowMediaPlayer.addMediaInfo(
                    DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + id),
                    new ShadowMediaPlayer.MediaInfo(wavLengthMs(id), 0));
        }
    }

    /** The length of a canonical WAV file: its data size (offset 40) over its byte rate (offset 28). */
    private int wavLengthMs(int id) throws Exception {
        try (InputStream in = app.getResources().openRawResource(id)) {
            // Only a file whose data chunk follows a plain 36-byte header fits these offsets. A
            // file shorter than 44 bytes leaves too few bytes, and getInt(40) throws.
            ByteBuffer header = ByteBuffer.wrap(in.readNBytes(44)).order(ByteOrder.LITTLE_ENDIAN);
            // For example, 88200 data bytes at 44100 bytes a second give 88200 * 1000 / 44100 =
            // 2000 ms. The 1000L keeps the product in a long, since an int would overflow above
            // about 2 MB of data.
            return (int) (header.getInt(40) * 1000L / header.getInt(28));
        }
    }

    public MainActivity launch() throws Exception {
        // The launcher comes from the manifest, and the cast below requires it to be a
        // MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        activity = Robolectric.buildActivity(main, launch).setup();
        // Services started during create and resume run before the test looks at the screen.
        run();
        return (MainActivity) activity.get();
    }

    /** Closes the screen, as Back or the task switcher would. */
    public void closeScreen() throws Exception {
        activity.pause().stop().destroy();
        run();
    }

    /** Idles the main looper and carries out the service starts and stops it leads to, until none is left. */
    public void run() throws Exception {
        ShadowApplication shadow = shadowOf(app);
        // Each pass first runs posted work, then takes one start, or else one stop, or else one
        // self-stopped service. It ends only when a pass finds none of them.
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent start = shadow.getNextStartedService();
            Intent stop = start == null ? shadow.getNextStoppedService() : null;
            if (start != null) {
                String name = start.getComponent().getClassName();
                ServiceController<? extends Service> service = services.get(name);
                if (service == null) {
                    // The controller is kept and reused for later starts, so a service is created
                    // once for as long as it runs. startId counts across all services and is never
                    // reset.
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), start).create();
                    services.put(name, service);
                }
                service.withIntent(start).startCommand(0, ++startId);
            } else if (stop != null && services.containsKey(stop.getComponent().getClassName())) {
                // A stop for a service this host never built is consumed and ignored.
                services.remove(stop.getComponent().getClassName()).destroy();
            } else if (!endStoppedBySelf()) {
                return;
            }
        }
    }

    private boolean endStoppedBySelf() {
        for (Map.Entry<String, ServiceController<? extends Service>> e : services.entrySet()) {
            if (shadowOf(e.getValue().get()).isStoppedBySelf()) {
                // Removing while iterating is fine only because the loop returns at once.
                services.remove(e.getKey()).destroy();
                return true;
            }
        }
        return false;
    }

    /** The running player service, or null when none runs. */
    public PlayerService service() {
        ServiceController<? extends Service> service = services.get(PlayerService.class.getName());
        return service == null ? null : (PlayerService) service.get();
    }

    /** The notification last posted. */
    public Notification notification() {
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Throws IndexOutOfBoundsException when nothing has been posted.
        return shown.get(shown.size() - 1);
    }

    /** The notification's custom view, as the status bar shows it. */
    public View notificationView() {
        // Each call inflates a new view, so reading state after a change needs a new call.
        return notification().contentView.apply(app, null);
    }
}
