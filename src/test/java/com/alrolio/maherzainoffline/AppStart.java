package com.alrolio.maherzainoffline;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app with Robolectric as its host, the way a phone would: the Application, the
 * launcher activity taken to resumed, and the services that it starts. Then it saves a picture
 * of the screen to target/app-start.png and prints the notification's song title and whether the
 * player plays. Not part of the test run: `mvn test -Dtest=AppStart` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        MainActivity activity = host.launch();

        View screen = activity.getWindow().getDecorView();
        // The decor view already has its size from setup(), so this happens after launch.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing yields real pixels only because the class runs in native graphics mode.
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, so the target directory must exist there.
        try (OutputStream out = new FileOutputStream("target/app-start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        TextView title = host.notificationView().findViewById(R.id.tv_song_name);
        System.out.println("Notification: " + title.getText());
        // The player static is set only once the launch has started playback, so this reads null
        // otherwise.
        System.out.println("Player plays: " + PlayerMediaController.player.isPlaying());
        System.out.println("Picture: target/app-start.png");
    }
}
