/*
 * Runs background playback of a fixed song list as an Android service, keeping the shared
 * MediaPlayer held in PlayerMediaController, a custom notification and the activity in step.
 * Commands arrive three ways: notification buttons restart the service with a "pass" extra read in
 * onStartCommand, the activity sends local broadcasts handled by mReceiver, and the media session
 * delivers headset button presses to mCallback. Most commands end in play, pause, next, previous
 * or customPlay. These toggle or replace the player, update mRemoteViews, repost the notification
 * and broadcast state back to the activity. currentSong is the shared cursor into mSongs, and the
 * repeat and shuffle modes are read from PlayerStatusStorage each time they are needed.
 */
package com.alrolio.maherzainoffline.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alrolio.maherzainoffline.InitialActivity;
import com.alrolio.maherzainoffline.MainActivity;
import com.alrolio.maherzainoffline.Model.Song;
import com.alrolio.maherzainoffline.PlayerMediaController;
import com.alrolio.maherzainoffline.R;
import com.alrolio.maherzainoffline.storage.PlayerStatusStorage;

import java.util.List;
import java.util.Random;

public class PlayerService extends Service {
    private static final String TAG = "PlayerService";
    /**
     * A single ID is used for startForeground and for every nfm.notify call, so each update
     * replaces the same notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 847;
    /**
     * Index into mSongs of the loaded song. next, previous, customPlay, getRandomSong and the
     * completion listener all move it, and it starts at 0 on a fresh instance.
     */
    int currentSong = 0;
    List<Song> mSongs;
    NotificationManager nfm;
    RemoteViews mRemoteViews;
    /**
     * Built once in showNotification around mRemoteViews. Later code changes mRemoteViews and
     * calls mBuilder.build() again to post the change.
     */
    NotificationCompat.Builder mBuilder;
    Handler mHandler;
    MediaSessionCompat ms;
    /**
     * Receives media button intents from the media session registered in onCreate and turns a
     * press into a pause or play.
     */
    MediaSessionCompat.Callback mCallback = new MediaSessionCompat.Callback() {
        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            Log.d(TAG, "onMediaButtonEvent: demooo");
            final  String action = mediaButtonEvent.getAction();

            if (!Intent.ACTION_MEDIA_BUTTON.equals(action)) {
                return super.onMediaButtonEvent(mediaButtonEvent);
            }


            KeyEvent keyEvent = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);


            // Only key-down events act. The key code itself is not checked, so any media key press
            // flips between pause and play. Key-up events fall through to the default handling.
            if (keyEvent == null) {
                return super.onMediaButtonEvent(mediaButtonEvent);
            } else if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                if (PlayerMediaController.player.isPlaying()){
                    pause();
                } else {
                    // Focus is requested before resuming, so the focus listener can pause playback
                    // again if another app takes it.
                    mAudioManager.requestAudioFocus(audioCallBacksFocus,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
                    play();


                }
                return  true;


            }


            return super.onMediaButtonEvent(mediaButtonEvent); }


    };

    AudioManager mAudioManager;
    /**
     * Handles audio focus changes, and it is also the code path that pause() runs.
     */
    AudioManager.OnAudioFocusChangeListener audioCallBacksFocus = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                // A short loss goes through pause(), which calls this same listener with
                // AUDIOFOCUS_LOSS, so both cases end in the branch below.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    pause();
                    Log.d(TAG, "onAudioFocusChange: pause");
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    Log.d(TAG, "onAudioFocusChange: resum");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    Log.d(TAG, "onAudioFocusChange: do what u want");
                    // Nothing happens unless a player exists and is playing, so pausing an already
                    // paused player does nothing more.
                    if (PlayerMediaController.player != null && PlayerMediaController.player.isPlaying()) {
                        PlayerMediaController.player.pause();
                        // If the activity is shown, it is told about the pause. Otherwise the
                        // service leaves the foreground but keeps the notification, because false
                        // is passed, and marks itself as not running.
                        if (PlayerMediaController.isActivityOpen) {
                            sendPlayerStateToActivity(false);
                        } else {
                            stopForeground(false);
                            PlayerMediaController.isServiceRunning = false;
                        }
                        // The vector icon is used on API 20 and newer, and the bitmap drawable on
                        // older releases. The same split recurs wherever the play button image
                        // changes.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                            mRemoteViews.setImageViewResource(R.id.iv_nf_play, R.drawable.ic_play);
                        } else {
                            mRemoteViews.setImageViewResource(R.id.iv_nf_play, R.drawable.play_image);
                        }
                        nfm.notify(NOTIFICATION_ID, mBuilder.build());


                    }

                    break;
            }
        }
    };
    MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (PlayerMediaController.player == null) {
                return;
            }
            Log.d(TAG, "onCompletion: song is finished");
            Log.d(TAG, "onCompletion: repeat : " + repeat());
            // The mode is read when a song ends, so a change saved in storage applies from the
            // next song end.
            int currentPlayMode = repeat();
            switch (currentPlayMode) {
                case 0:
                    Log.d(TAG, "onCompletion: repeat none");
                    // In "repeat none" mode, after the last song a fresh player for the first song
                    // is created here but not started, so playback stops after the list.
                    if (currentSong == mSongs.size() - 1) {

                        currentSong = 0;
                        PlayerMediaController.player = MediaPlayer.create(getBaseContext(), mSongs.get(currentSong).getSongId());

                    } else {
                        // next() applies shuffle if it is on, so in this mode a random song can
                        // follow.
                        next();
                    }

                    break;
                case 1:
                    Log.d(TAG, "onCompletion: repeate all");
                    // next() wraps from the last index back to 0, which keeps the whole list
                    // looping.
                    next();
                    break;
                case 2:
                    Log.d(TAG, "onCompletion: repeate one");
                    // The finished player is restarted from its beginning, so the same song plays
                    // again.
                    mp.start();
                    break;
            }
        }
    };
    /**
     * Handles commands the activity sends as local broadcasts. The command name is carried in the
     * "sendtoservice" extra, and a missing or unknown name is ignored.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: income order from activity");
            if (intent != null) {
                String action = intent.getStringExtra("sendtoservice");
                if (action != null) {
                    switch (action) {
                        case "sendtoservicestart":
                            Log.d(TAG, "onReceive: activity launched and start successfully");
                            // Replies to a freshly launched activity with the current index and
                            // whether playback is running, so its UI matches the service.
                            sendCurrentSongToActivity(currentSong,PlayerMediaController.player != null && PlayerMediaController.player.isPlaying());
                            sendPlayerStateToActivity(PlayerMediaController.player != null && PlayerMediaController.player.isPlaying());
                            break;

                        case "send_song_":
                            Log.d(TAG, "onReceive: song object coming from activity");
                            // This defaults to 0 when the extra is missing, which plays the first
                            // song.
                            int p = intent.getIntExtra("send_song_object", 0);
                            customPlay(p);
                            break;
                        case "send_to_service_play":
                            Log.d(TAG, "onReceive: play");
                            play();

                            break;
                        case "send_to_service_pause":
                            Log.d(TAG, "onReceive: pause");
                            // This goes through play(), which toggles: a playing song is paused
                            // and a paused one resumes.
                            play();
                            break;
                        case "send_to_service_next":
                            Log.d(TAG, "onReceive: next");
                            next();
                            break;
                        case "send_to_service_previous":
                            previous();
                            Log.d(TAG, "onReceive:previous");
                            break;

                    }
                }
            }
        }
    };
    /**
     * Registered for media button actions on the local broadcast manager, and it only logs the
     * action it receives.
     */
    BroadcastReceiver headSetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                String action = intent.getAction();
                Log.d(TAG, "onReceive: from headSet Action : " + action);
            }
        }
    };

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate: start service from on create ");
        super.onCreate();
        // Flag shared through PlayerMediaController. It is cleared in onDestroy and when a focus
        // loss pauses playback while the activity is closed.
        PlayerMediaController.isServiceRunning = true;
        /* Initialise Media session */
        try {
            // Registers mCallback so media button presses reach the service. A failure is logged
            // and the service continues without a session, which is why ms can be null later.
            ms = new MediaSessionCompat(this, getPackageName());
            ms.setActive(true);
            ms.setCallback(mCallback);

        } catch (Exception e) {
            Log.e(TAG, "onCreate: errorfrom media session  " + e.getMessage());
        }


        mSongs = new Song().getAllSong();
        nfm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mHandler = new Handler();
        // Both receivers registered here are unregistered in onDestroy.
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(mReceiver,
                new IntentFilter("dev.nouh.service.broadcast"));
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(headSetReceiver,
                new IntentFilter(Intent.ACTION_MEDIA_BUTTON));
        Log.d(TAG, "onCreate: player is ->" + PlayerMediaController.player);
            // The player is shared through PlayerMediaController and can outlive a service
            // instance, so any old one is released before it is replaced.
            if (PlayerMediaController.player != null) { PlayerMediaController.player.release();}
            // The player is loaded for currentSong, which is 0 on a new instance, but it is not
            // started here.
            PlayerMediaController.player = MediaPlayer.create(getBaseContext(), mSongs.get(currentSong).getSongId());

        // This must run in onCreate, because onStartCommand immediately calls mBuilder.build() for
        // startForeground.
        showNotification();
        Log.d(TAG, "onCreate: player is ->" + PlayerMediaController.player);
        Log.d(TAG, "onCreate: end ");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported. Clients reach the service only through start intents and local
        // broadcasts.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand: start service ");
        // The service is put in the foreground on every start command, using the notification
        // built in onCreate.
        startForeground(NOTIFICATION_ID, mBuilder.build());
        if (intent != null) {
            // The "pass" extra is set by the notification buttons' PendingIntents built in
            // showNotification.
            String flag = intent.getStringExtra("pass") ;
            Log.d(TAG, "onStartCommand: flag is "+flag);
            switch (flag){
                case "play":
                    play();
                    nfm.notify(NOTIFICATION_ID, mBuilder.build());
                    break;
                case "pause":
                    pause();
                    break;
                case "next":
                    next();
                    break;
                case "previous":
                    previous();
                    break;
                case "custom_play":
                    // custom_play always plays index 0.
                    customPlay(0);
                    nfm.notify(NOTIFICATION_ID,mBuilder.build());
                    break;
            }
        }
        // Focus is requested on every start command. The result is only logged, and playback is
        // not held back when focus is refused.
        int result = mAudioManager.requestAudioFocus(audioCallBacksFocus,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
         if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.d(TAG, "onCreate: play sound ");

        } else {
             Log.d(TAG, "onCreate: other is playing");
        }
        // If the system kills the service, it is not recreated until a new start intent arrives.
        return START_NOT_STICKY ;
    }


    /**
     * Builds the custom notification layout for currentSong and the builder that wraps it. Each
     * button restarts this service with a different "pass" command.
     */
    public void showNotification() {

        mRemoteViews = new RemoteViews(getPackageName(), R.layout.remote_view_notification);

        mRemoteViews.setTextViewText(R.id.tv_song_name, getBaseContext().getText(mSongs.get(currentSong).getName()));
        mRemoteViews.setImageViewResource(R.id.iv_nf_image, mSongs.get(currentSong).getImageId());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            mRemoteViews.setImageViewResource(R.id.iv_nf_previous, R.drawable.ic_previous);
            mRemoteViews.setImageViewResource(R.id.iv_nf_play, R.drawable.ic_play);
            mRemoteViews.setImageViewResource(R.id.iv_nf_next, R.drawable.ic_next);
        } else {
            mRemoteViews.setImageViewResource(R.id.iv_nf_previous, R.drawable.previous_image);
            mRemoteViews.setImageViewResource(R.id.iv_nf_play, R.drawable.play_image);
            mRemoteViews.setImageViewResource(R.id.iv_nf_next, R.drawable.next_image);
        }
        // previous button
        Intent preIntent = new Intent(getApplicationContext(), PlayerService.class);
        preIntent.putExtra("pass","previous");
        // The intents differ only in their extras, which PendingIntent matching ignores. The
        // distinct request codes 333, 222 and 111 keep the three buttons from sharing one
        // PendingIntent under FLAG_UPDATE_CURRENT.
        PendingIntent pIntent = PendingIntent.getService(getBaseContext(), 333, preIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.iv_nf_previous, pIntent);
        // play button
        Intent playIntent = new Intent(getApplicationContext(), PlayerService.class);
        playIntent.putExtra("pass","play");
        PendingIntent psIntent = PendingIntent.getService(getBaseContext(), 222, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.iv_nf_play, psIntent);
        // next button
        Intent nextIntent = new Intent(getApplicationContext(), PlayerService.class);
        nextIntent.putExtra("pass","next");
        PendingIntent nIntent = PendingIntent.getService(getBaseContext(), 111, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.iv_nf_next, nIntent);

        Intent launchActivityIntent = new Intent(getBaseContext(), MainActivity.class);
        // Tapping the notification body opens MainActivity.
        PendingIntent contentPendingIntent = PendingIntent.getActivity(getBaseContext(), 10012
                , launchActivityIntent
                , PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            mBuilder = new NotificationCompat.Builder(getApplicationContext(), InitialActivity.CHANNEL_ID)
                    .setCustomContentView(mRemoteViews).setContentIntent(contentPendingIntent).setSmallIcon(R.drawable.ic_music);
        } else {
            mBuilder = new NotificationCompat.Builder(getApplicationContext(), InitialActivity.CHANNEL_ID)
                    .setCustomContentView(mRemoteViews).setContentIntent(contentPendingIntent).setSmallIcon(R.drawable.play_notification_less20);
        }
    }

    /**
     * Toggles playback: a playing player is paused and a stopped one is started. The button icon
     * and the activity are updated to match, and a null player is skipped entirely.
     */
    public void play() {
        Log.d(TAG, "play: start");
        if (PlayerMediaController.player != null) {
            if (PlayerMediaController.player.isPlaying()) {
                pause();sendPlayerStateToActivity(false);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    mRemoteViews.setImageViewResource(R.id.iv_nf_play, R.drawable.ic_play);
                } else {
                    mRemoteViews.setImageViewResource(R.id.iv_nf_play, R.drawable.play_image);
                }
                Log.d(TAG, "play: pause song ");
            } else {
                 PlayerMediaController.player.start();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    mRemoteViews.setImageViewResource(R.id.iv_nf_play, R.drawable.ic_pause);
                } else {
                    mRemoteViews.setImageViewResource(R.id.iv_nf_play, R.drawable.pause_image);
                }
                sendPlayerStateToActivity(true);


                Log.d(TAG, "play: start playing song");
            }
            // The completion listener is attached again here, which covers a player created at the
            // end of the list in repeat-none mode.
            PlayerMediaController.player.setOnCompletionListener(mCompletionListener);
            nfm.notify(NOTIFICATION_ID, mBuilder.build());
        }
        Log.d(TAG, "play: end");
    }

    public void pause() {
        // Pausing is delegated to the focus listener's AUDIOFOCUS_LOSS branch, which pauses the
        // player, updates the activity or foreground state, and swaps the icon.
        audioCallBacksFocus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
    }

    public void next() {
        if (isShuffle()) {

            customPlay(getRandomSong());


        } else {


            // With 5 songs, index 4 becomes 5, which equals the size and wraps to 0. Index 2
            // becomes 3 and plays directly.
            currentSong = currentSong + 1;
            if (currentSong == mSongs.size()) {
                currentSong = 0;
                customPlay(currentSong);

            } else {
                customPlay(currentSong);
            }
        }

        // Refreshes the title and image from currentSong and reposts the notification.
        Song s = mSongs.get(currentSong);


        mRemoteViews.setTextViewText(R.id.tv_song_name, getBaseContext().getText(s.getName()));
        mRemoteViews.setImageViewResource(R.id.iv_nf_image, s.getImageId());
        nfm.notify(NOTIFICATION_ID, mBuilder.build());
    }

    public void previous() {
       Log.d(TAG,"previous: start");
        if (isShuffle()) {
            customPlay(getRandomSong());
            Log.d(TAG,"previous: is shuffle yes");



        } else {Log.d(TAG,"previous: is shuffle yes");
            // Stepping back does not wrap. From index 0 it reaches -1 and is clamped to 0, which
            // replays the first song. From 3 it plays 2.
            currentSong = currentSong - 1;

            if (currentSong == -1) {
                currentSong = 0;
                customPlay(currentSong);

            } else {
                customPlay(currentSong);
            }
        }

        Song s = mSongs.get(currentSong);


        mRemoteViews.setTextViewText(R.id.tv_song_name, getBaseContext().getText(s.getName()));
        mRemoteViews.setImageViewResource(R.id.iv_nf_image, s.getImageId());
        nfm.notify(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * Switches playback to the given index and starts it immediately. The index must be within
     * 0..size-1, or mSongs.get throws.
     */
    public void customPlay(int index) {
        this.currentSong = index;
        Song s = mSongs.get(currentSong);
        if (s == null) {
            return;
        }

        // Both branches release the current player, create a new one for the chosen song and start
        // it, whether or not the old one was playing.
        if (PlayerMediaController.player != null&&!PlayerMediaController.player.isPlaying()) {
            // The old player is released before the shared reference is replaced with a newly
            // created one for the chosen song.
            PlayerMediaController.player.release();
            PlayerMediaController.player = MediaPlayer.create(getApplicationContext(), s.getSongId());
            PlayerMediaController.player.start();
        } else {
            PlayerMediaController.player.release();
            PlayerMediaController.player = MediaPlayer.create(getBaseContext(), mSongs.get(index).getSongId());
            PlayerMediaController.player.start();
        }
        // The completion listener must be attached to each newly created player, or the repeat
        // logic would never run for it.
        if (PlayerMediaController.player != null)
            PlayerMediaController.player.setOnCompletionListener(mCompletionListener);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            mRemoteViews.setImageViewResource(R.id.iv_nf_play, R.drawable.ic_pause);
        } else {
            mRemoteViews.setImageViewResource(R.id.iv_nf_play, R.drawable.pause_image);
        }
        mRemoteViews.setTextViewText(R.id.tv_song_name, getBaseContext().getText(s.getName()));
        mRemoteViews.setImageViewResource(R.id.iv_nf_image, mSongs.get(currentSong).getImageId());
        nfm.notify(NOTIFICATION_ID, mBuilder.build());
        // Reports the new index and playing flag so the activity can highlight the song.
        sendCurrentSongToActivity(index,PlayerMediaController.player != null && PlayerMediaController.player.isPlaying());

    }
    /**
     * Tells the activity whether playback is running. The activity tells message kinds apart by
     * the "senttoactivitysong" extra, which here is "senttoactivityisplay".
     */
    public void sendPlayerStateToActivity(boolean playOrPause) {

        Intent intent = new Intent("dev.nouh.main.activity.broadcast");
        intent.putExtra("senttoactivitysong", "senttoactivityisplay");
        intent.putExtra("is_play", playOrPause);
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(
                intent
        );


    }
    public int getRandomSong() {
        // A new Random is created per call. The result also becomes currentSong as a side effect,
        // before customPlay sets it again.
        Random random = new Random();
        // Picks from the whole list, 0..size-1. For example, with 5 songs the result is 0..4.
        currentSong = random.nextInt(mSongs.size());
        return currentSong;
    }
    // 0 = repeat none, 1 = repeat all, 2 = repeat one
    public int repeat() {
        // Maps the stored repeat setting to the mode numbers used by the completion listener.
        String repeatTime = PlayerStatusStorage.getString("repeat_time");
        switch (repeatTime) {
            case "repeat_none":
                return 0;
            case "repeat_all":
                return 1;
            case "repeat_one":
                return 2;
        }
        // Any value other than the three listed ones is treated as repeat none.
        return 0;
    }

    public boolean isShuffle() {
        // Read from storage on every call, so next and previous follow the current shuffle
        // setting.
        return PlayerStatusStorage.getBoolean("is_shuffle");
    }

    /**
     * Sends the song index and the playing flag, the flag carried under the "song_duration" key,
     * on the same action the state broadcast uses, with "senttoactivitysong" set to
     * "senttoactivitydurationsong".
     */
    public void sendCurrentSongToActivity(int index,boolean isPlay) {

        Intent intent = new Intent("dev.nouh.main.activity.broadcast");
        intent.putExtra("senttoactivitysong", "senttoactivitydurationsong");
        intent.putExtra("song_duration", isPlay);
        intent.putExtra("song_index", index);
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(
                intent
        );
    }
    /**
     * Stops the shared player without releasing it, unregisters both receivers, clears the running
     * flag, gives up audio focus and releases the media session.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: start stop service");
        if (PlayerMediaController.player!=null)
        {
            PlayerMediaController.player.stop();

        }
        LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(headSetReceiver);
        PlayerMediaController.isServiceRunning = false;
        mAudioManager.abandonAudioFocus(audioCallBacksFocus);
        // ms is null when its creation failed in onCreate, so it is released only if it exists.
        if (ms != null) ms.release();
        System.gc();

        Log.d(TAG, "onDestroy:  service stopeed");
    }

}
