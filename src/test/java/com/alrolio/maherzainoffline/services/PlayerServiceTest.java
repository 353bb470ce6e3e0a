/*
 * Exercises the player service inside the launched app, through the paths a device uses:
 * notification buttons, a headset key routed through the media session, audio-focus changes and
 * songs running to their end. Each test starts from a fresh AppHost with the activity launched,
 * which has already started the service and begun the first song; that service instance is kept in
 * a field. Checks read the shared static player, the service's current index and a freshly applied
 * notification view, and settings are changed through PlayerStatusStorage before the service acts
 * on them.
 */
package com.alrolio.maherzainoffline.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrolio.maherzainoffline.AppHost;
import com.alrolio.maherzainoffline.MainActivity;
import com.alrolio.maherzainoffline.PlayerMediaController;
import com.alrolio.maherzainoffline.R;
import com.alrolio.maherzainoffline.storage.PlayerStatusStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** The service's jobs, in the app as the host runs it, and the rules that they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {

    private AppHost host;
    private PlayerService service;

    @Before
    public void open() throws Exception {
        host = new AppHost();
        host.launch();
        // Kept for the whole test; the audio-focus test compares it with host.service() to show
        // the service was not replaced.
        service = host.service();
    }

    private String notificationTitle() {
        // The notification is applied again on each call, so it reflects the last posted
        // notification rather than an earlier view.
        return ((TextView) host.notificationView().findViewById(R.id.tv_song_name)).getText().toString();
    }

    private int notificationPlayIcon() {
        ImageView play = host.notificationView().findViewById(R.id.iv_nf_play);
        return shadowOf(play.getDrawable()).getCreatedFromResId();
    }

    /**
     * Clicks a button on a freshly applied notification view; host.run then carries out any
     * service start the click leads to.
     */
    private void tap(int id) throws Exception {
        host.notificationView().findViewById(id).performClick();
        host.run();
    }

    private void playToTheEnd() throws Exception {
        // AppHost gave each song its real length, so idling that long plus a 100 ms margin lets
        // Robolectric's player reach completion; host.run then handles what the service does next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PlayerMediaController.player.getDuration() + 100));
        host.run();
    }

    @Test
    public void notificationButtonsDriveThePlayerAndItsBodyOpensTheScreen() throws Exception {
        // Next from the first song goes to index 1, previous brings it back, and play toggles
        // pause and resume with the matching icon.
        tap(R.id.iv_nf_next);
        assertEquals(1, service.currentSong);
        assertEquals("Song 2", notificationTitle());
        tap(R.id.iv_nf_previous);
        assertEquals("Song 1", notificationTitle());
        tap(R.id.iv_nf_play);
        assertFalse(PlayerMediaController.player.isPlaying());
        assertEquals(R.drawable.ic_play, notificationPlayIcon());
        tap(R.id.iv_nf_play);
        assertTrue(PlayerMediaController.player.isPlaying());
        assertEquals(R.drawable.ic_pause, notificationPlayIcon());

        // Sending the notification body's intent must start MainActivity.
        host.notification().contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** What the device's media session service does with a headset key: hands it to the app's active session. */
    private void pressMediaButton() throws Exception {
        // Only an active session receives media buttons, so the press would reach nothing without
        // it.
        assertTrue(service.ms.isActive());
        // mCbStub is the session's callback binder, the object the system calls; calling
        // onMediaButton on it sends the press through the session's own dispatch.
        Object session = ReflectionHelpers.getField(service.ms.getMediaSession(), "mCbStub");
        Intent press = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        ReflectionHelpers.callInstanceMethod(session, "onMediaButton",
                ClassParameter.from(String.class, "com.android.systemui"), ClassParameter.from(int.class, 0),
                ClassParameter.from(int.class, 0), ClassParameter.from(Intent.class, press),
                ClassParameter.from(int.class, 0), ClassParameter.from(ResultReceiver.class, null));
        host.run();
    }

    @Test
    public void aMediaButtonPressTogglesPlayback() throws Exception {
        // A headset-hook press toggles: the first pauses the launched song, the second resumes it.
        pressMediaButton();
        assertFalse(PlayerMediaController.player.isPlaying());
        pressMediaButton();
        assertTrue(PlayerMediaController.player.isPlaying());
    }

    @Test
    public void losingAudioFocusForGoodOrForAWhilePauses() throws Exception {
        AudioManager audio = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        // With the screen open, a permanent loss pauses but keeps the service in the foreground.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        host.run();
        assertFalse(PlayerMediaController.player.isPlaying());
        assertEquals(R.drawable.ic_play, notificationPlayIcon());
        assertFalse(shadowOf(service).isForegroundStopped());

        tap(R.id.iv_nf_play);
        host.closeScreen();
        // Once the screen is closed, the same loss also takes the service out of the foreground,
        // while the last notification keeps the play icon.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(PlayerMediaController.player.isPlaying());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertEquals(R.drawable.ic_play, notificationPlayIcon());

        tap(R.id.iv_nf_play);
        // A transient loss pauses without ending or replacing the service, and a tap on play
        // resumes.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        host.run();
        assertSame(service, host.service());
        assertFalse(PlayerMediaController.player.isPlaying());
        tap(R.id.iv_nf_play);
        assertTrue(PlayerMediaController.player.isPlaying());
    }

    @Test
    public void theEndOfASongFollowsTheRepeatMode() throws Exception {
        // With no repeat mode stored, the end of song 0 moves on to song 1 and keeps playing,
        // while the end of the last song stops and goes back to index 0.
        playToTheEnd();
        assertEquals(1, service.currentSong);
        assertTrue(PlayerMediaController.player.isPlaying());
        service.customPlay(4);
        playToTheEnd();
        assertFalse(PlayerMediaController.player.isPlaying());
        assertEquals(0, service.currentSong);

        // repeat_all wraps from the last song to the first and plays on.
        PlayerStatusStorage.storeString("repeat_time", "repeat_all");
        service.customPlay(4);
        playToTheEnd();
        assertEquals(0, service.currentSong);
        assertTrue(PlayerMediaController.player.isPlaying());

        // repeat_one starts the same song again; a position under 1000 ms shows it restarted
        // rather than ran on.
        PlayerStatusStorage.storeString("repeat_time", "repeat_one");
        service.customPlay(4);
        playToTheEnd();
        assertEquals(4, service.currentSong);
        assertTrue(PlayerMediaController.player.isPlaying());
        assertTrue(PlayerMediaController.player.getCurrentPosition() < 1000);
    }

    @Test
    public void nextWrapsAfterTheLastAndPreviousStaysOnTheFirst() {
        // customPlay puts a new player in the static field and releases the old one, so the old
        // one's shadow state is END.
        MediaPlayer first = PlayerMediaController.player;
        service.customPlay(4);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // Next from index 4 wraps to 0, while previous at 0 stays at 0 instead of wrapping to 4.
        service.next();
        assertEquals(0, service.currentSong);
        service.previous();
        assertEquals(0, service.currentSong);
        assertTrue(PlayerMediaController.player.isPlaying());
    }

    @Test
    public void shuffleReachesEverySongFromNextAndPrevious() {
        // With shuffle stored as on, two hundred next and previous steps are expected to have
        // visited all five indexes.
        PlayerStatusStorage.storeBoolean("is_shuffle", true);
        Set<Integer> played = new HashSet<>();
        for (int i = 0; i < 100; i++) {
            service.next();
            played.add(service.currentSong);
            service.previous();
            played.add(service.currentSong);
        }
        assertEquals(5, played.size());
    }
}
