/*
 * Drives the launched app through its screen's real views and checks the outcome on the screen,
 * the shared player and the posted notification. Each test gets a fresh AppHost and a resumed
 * activity; click and host.run push every tap through to the service starts and broadcasts it
 * causes before anything is checked. assertShowsSong and assertPlaying compare every place a song
 * or play state appears, so one step covers the titles, pager, image, list mark and notification
 * together. Reopening uses host.launch, which builds a new activity beside the same stored
 * settings and running service.
 */
package com.alrolio.maherzainoffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrolio.maherzainoffline.storage.PlayerStatusStorage;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.TimeZone;

/** The screen's jobs, through the launched app and its real views. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private AppHost host;
    private MainActivity activity;

    @Before
    public void open() throws Exception {
        host = new AppHost();
        activity = host.launch();
    }

    /**
     * Without host.run the click's service start and the broadcasts back to the screen would still
     * be queued, and the asserts would see the old state.
     */
    private void click(int id) throws Exception {
        activity.findViewById(id).performClick();
        host.run();
    }

    /**
     * Robolectric records which resource a drawable was created from, so icons are compared by
     * resource id rather than by pixels.
     */
    private static int drawn(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The song shown as playing everywhere on the screen and in the notification. */
    private void assertShowsSong(int index) {
        // Titles are one-based: index 0 is expected as "Song 1".
        String name = "Song " + (index + 1);
        assertEquals(name, text(R.id.tv_title));
        assertEquals(name, text(R.id.bottom_iv_main_tv_name));
        assertEquals(index, activity.mPager.getCurrentItem());
        assertEquals(activity.mSongs.get(index).getImageId(), drawn(activity.findViewById(R.id.iv_image)));
        assertEquals(name, ((TextView) host.notificationView().findViewById(R.id.tv_song_name)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.main_rv);
        // Only rows laid out as children are checked; each child's adapter position is asked of
        // the list, so exactly the row at the playing index must carry the playing colour and
        // every other shown row must not.
        for (int row = 0; row < list.getChildCount(); row++) {
            View item = list.getChildAt(row);
            boolean marked = item.getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) item.getBackground()).getColor() == activity.getColor(R.color.playing_row);
            assertEquals("row " + row, list.getChildAdapterPosition(item) == index, marked);
        }
    }

    private void assertPlaying(boolean playing) {
        // The screen uses the white icons and the notification the plain ones; a pause icon means
        // the player is playing.
        int icon = playing ? R.drawable.ic_pause_white : R.drawable.ic_play_white;
        assertEquals(playing, PlayerMediaController.player.isPlaying());
        assertEquals(icon, drawn(activity.findViewById(R.id.iv_play)));
        assertEquals(icon, drawn(activity.findViewById(R.id.bottom_iv_main_play)));
        assertEquals(playing ? R.drawable.ic_pause : R.drawable.ic_play,
                drawn(host.notificationView().findViewById(R.id.iv_nf_play)));
    }

    private void expandSheet() throws Exception {
        activity.mSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // The sheet settles through an animation; 500 ms of looper time lets it reach the expanded
        // state before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, activity.mSheetBehavior.getState());
    }

    @Test
    public void openingShowsTheListAndPlaysTheFirstSongInTheForeground() {
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification channel must exist before a notification can be posted on Android 8 and
        // later.
        assertNotNull(notifications.getNotificationChannel(InitialActivity.CHANNEL_ID));
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.main_rv)).getAdapter().getItemCount());
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.mSheetBehavior.getState());
        // Shows the player service was started and put in the foreground with this notification
        // id.
        assertEquals(847, shadowOf(host.service()).getLastForegroundNotificationId());
        assertShowsSong(0);
        assertPlaying(true);
    }

    @Test
    public void playAndPauseFromTheMiniBarAndTheSheet() throws Exception {
        // The mini-bar button pauses the song that began on launch and the sheet's button resumes
        // it, so both must drive the same player.
        click(R.id.bottom_iv_main_play);
        assertPlaying(false);
        click(R.id.iv_play);
        assertPlaying(true);
    }

    @Test
    public void nextAndPreviousMoveTheSongEverywhere() throws Exception {
        // Steps from index 0 to 1 to 2 and back to 0, mixing mini-bar and sheet buttons, so both
        // bars' next and previous are checked.
        click(R.id.bottom_iv_main_next);
        assertShowsSong(1);
        click(R.id.iv_next);
        assertShowsSong(2);
        click(R.id.bottom_iv_main_prvious);
        assertShowsSong(1);
        click(R.id.iv_previous);
        assertShowsSong(0);
        assertPlaying(true);
    }

    @Test
    public void pickingARowPlaysThatSong() throws Exception {
        RecyclerView list = activity.findViewById(R.id.main_rv);
        // findViewHolderForAdapterPosition gives null for a row not laid out, so this relies on
        // row 3 being on screen.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        host.run();
        assertShowsSong(3);
        assertPlaying(true);
    }

    @Test
    public void swipingThePagerOnTheExpandedSheetPlaysThatSong() throws Exception {
        // On the collapsed sheet a page change plays nothing: it is how the receiver follows the service.
        activity.mPager.setCurrentItem(1);
        host.run();
        // The mini-bar still names the first song, showing the page change alone started no new
        // song.
        assertEquals("Song 1", text(R.id.bottom_iv_main_tv_name));

        expandSheet();
        // With the sheet expanded, the same kind of page change plays the chosen song.
        activity.mPager.setCurrentItem(2);
        host.run();
        assertShowsSong(2);
        // The length shown is the third song's, which AppHost took from its WAV header.
        assertEquals("00:05", text(R.id.tv_length));
        assertPlaying(true);
    }

    @Test
    public void shuffleFlipsAndIsRestoredOnReopen() throws Exception {
        // With no stored setting, shuffle starts off.
        assertEquals(R.drawable.ic_shuffle_no, drawn(activity.findViewById(R.id.iv_shuffle)));
        click(R.id.iv_shuffle);
        assertEquals(R.drawable.ic_shuffle_ok, drawn(activity.findViewById(R.id.iv_shuffle)));
        assertTrue(PlayerStatusStorage.getBoolean("is_shuffle"));

        // The second launch builds a new activity, which must read the stored flag to show the on
        // icon.
        activity = host.launch();
        assertEquals(R.drawable.ic_shuffle_ok, drawn(activity.findViewById(R.id.iv_shuffle)));
        click(R.id.iv_shuffle);
        assertFalse(PlayerStatusStorage.getBoolean("is_shuffle"));
    }

    @Test
    public void repeatCyclesNoneAllOneAndIsRestoredOnReopen() throws Exception {
        // Starting from none, each click moves none to all, all to one, one to none and none to
        // all again, and the stored string follows the icon.
        int[] icons = {R.drawable.ic_repeat_all, R.drawable.ic_repeat_one, R.drawable.ic_repeat_none, R.drawable.ic_repeat_all};
        String[] stored = {"repeat_all", "repeat_one", "repeat_none", "repeat_all"};
        for (int i = 0; i < icons.length; i++) {
            click(R.id.iv_repeat);
            assertEquals(icons[i], drawn(activity.findViewById(R.id.iv_repeat)));
            assertEquals(stored[i], PlayerStatusStorage.getString("repeat_time"));
        }
        // After the loop the mode is all; this click sets one, which the reopened screen must
        // show, and one more click wraps it to none.
        click(R.id.iv_repeat);

        activity = host.launch();
        assertEquals(R.drawable.ic_repeat_one, drawn(activity.findViewById(R.id.iv_repeat)));
        click(R.id.iv_repeat);
        assertEquals("repeat_none", PlayerStatusStorage.getString("repeat_time"));
    }

    @Test
    public void theSheetShowsLengthTicksSeeksAndCollapses() throws Exception {
        // Asia/Kolkata is offset from UTC by a half hour, so formatting that applied the default
        // zone would shift the minutes; 3000 ms must still read 00:03. Setting null afterwards
        // restores the default zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        expandSheet();
        assertEquals("00:03", text(R.id.tv_length));
        TimeZone.setDefault(null);
        // One second of looper time lets the sheet's clock tick once; the remaining-time text then
        // shows the player's position, 00:01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(activity.timeFormat(PlayerMediaController.player.getCurrentPosition()), text(R.id.tv_remain));
        assertEquals("00:01", text(R.id.tv_remain));

        // The seek is applied when the drag ends, so setting the bar and calling
        // onStopTrackingTouch moves the player to 2500 ms.
        activity.mProgressBar.setProgress(2500);
        activity.onStopTrackingTouch(activity.mProgressBar);
        host.run();
        assertEquals(2500, PlayerMediaController.player.getCurrentPosition());

        // The playlist button collapses the expanded sheet.
        click(R.id.bottom_iv_main_playlist);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.mSheetBehavior.getState());

        expandSheet();
        // Back first collapses an expanded sheet without finishing; only a Back on the collapsed
        // sheet finishes the activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.mSheetBehavior.getState());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareOpensAChooserWithTheStoreLink() {
        ((ViewGroup) activity.findViewById(R.id.app_title)).getChildAt(1).performClick();
        // The share intent is wrapped in a chooser, and its text is the store page for this
        // package.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void infoShowsTheAboutText() {
        ((ViewGroup) activity.findViewById(R.id.app_title)).getChildAt(2).performClick();
        // The info button opens a dialog whose message is the about string.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.alert_txt), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void theReceiverTakesTrackChangesPlayStatesAndTicks() throws Exception {
        // Messages share one action and carry their kind under senttoactivitysong; this track
        // change to index 4 moves the mini-bar to Song 5 and leaves the play icon showing.
        Intent change = new Intent("dev.nouh.main.activity.broadcast").putExtra("senttoactivitysong", "senttoactivitydurationsong");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(change.putExtra("song_index", 4).putExtra("song_duration", false));
        host.run();
        assertEquals("Song 5", text(R.id.bottom_iv_main_tv_name));
        assertEquals(R.drawable.ic_play_white, drawn(activity.findViewById(R.id.iv_play)));

        Intent state = new Intent("dev.nouh.main.activity.broadcast").putExtra("senttoactivitysong", "senttoactivityisplay");
        // A play-state message alone switches the mini-bar to the pause icon.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(state.putExtra("is_play", true));
        host.run();
        assertEquals(R.drawable.ic_pause_white, drawn(activity.findViewById(R.id.bottom_iv_main_play)));

        // A message without a kind, or naming no song of the list, leaves the screen as it was.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("dev.nouh.main.activity.broadcast"));
        LocalBroadcastManager.getInstance(activity).sendBroadcast(change.putExtra("song_index", 9));
        host.run();
        assertEquals("Song 5", text(R.id.bottom_iv_main_tv_name));

        // The sheet is expanded before the tick; a 2000 ms position sets the bar to 2000 and the
        // text to 00:02.
        expandSheet();
        Intent tick = new Intent("dev.nouh.main.activity.broadcast").putExtra("senttoactivitysong", "senttoactivitycurrentpos");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(tick.putExtra("current_pos", 2000));
        host.run();
        assertEquals(2000, activity.mProgressBar.getProgress());
        assertEquals("00:02", text(R.id.tv_remain));
    }

    @Test
    public void comingBackShowsTheSongThatPlays() throws Exception {
        // With the screen closed, the service keeps running and is told to play song 2; the
        // reopened screen must take its song and state from the running player instead of starting
        // from the first song.
        host.closeScreen();
        host.service().customPlay(2);
        host.run();

        activity = host.launch();
        assertShowsSong(2);
        assertPlaying(true);
    }

    @Test
    public void closingTheScreenStopsTheServiceOnlyWhenNothingPlays() throws Exception {
        expandSheet();
        host.closeScreen();
        // Closed while a song plays, the service stays.
        assertNotNull(host.service());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds later the closed activity's bar still reads 0, so its progress updates ended
        // with it.
        assertEquals("The closed screen's clock stopped", 0, activity.mProgressBar.getProgress());

        activity = host.launch();
        // Pausing and then closing makes the service end, and the shared running flag is cleared.
        click(R.id.bottom_iv_main_play);
        host.closeScreen();
        assertNull(host.service());
        assertFalse(PlayerMediaController.isServiceRunning);
    }

    @Test
    public void theSheetShowsALoadedAd() {
        // The ad slot inside the sheet is expected to show a loaded ad's text.
        ViewGroup ad = activity.findViewById(R.id.my_template);
        assertEquals("Ad", ((TextView) ad.getChildAt(0)).getText().toString());
    }
}
