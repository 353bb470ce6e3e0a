/*
 * Drives the music player screen: a song list, plus a bottom sheet holding the player controls,
 * pager, seek bar and ad. User actions become command strings broadcast locally to the service.
 * The receiver takes the service's replies and redraws the play icons, the highlighted song, the
 * titles and the seek bar. Play state, song index, repeat mode and shuffle live in fields here;
 * repeat and shuffle are also saved through PlayerStatusStorage and read back in initIcon on
 * creation. Durations and seeks go straight to the shared static player, so it must exist before
 * the sheet is expanded or a track is chosen.
 */
package com.alrolio.maherzainoffline;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alrolio.maherzainoffline.Model.Song;
import com.alrolio.maherzainoffline.adapter.RvAdapter;
import com.alrolio.maherzainoffline.adapter.ViewPagerAdapter;
import com.alrolio.maherzainoffline.services.PlayerService;
import com.alrolio.maherzainoffline.storage.PlayerStatusStorage;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Player screen. Mirrors the state the player service owns, sends commands over local broadcasts
 * on "dev.nouh.service.broadcast" and receives updates on "dev.nouh.main.activity.broadcast". The
 * song list index currentSong is shared with the service, so both sides must build the list in the
 * same order.
 */
public class MainActivity extends AppCompatActivity implements RvAdapter.OnRecyclerClicked, SeekBar.OnSeekBarChangeListener, ViewPager.OnPageChangeListener {

    private static final String TAG = "MainActivity";
    BottomSheetBehavior mSheetBehavior;
    LinearLayout linearMainTitle;
    LinearLayout linearExpandTitle;
    ImageView ivPlay, ivNext, ivPrevious, ivPlayMain, ivNextMain, ivPlayList, ivPreviousMain;
    ImageView ivShuffle, ivRepeat;
    TextView tvLength, tvRemain, tvTitle, tvTitleMain;
    RvAdapter rvAdapter;
    ConstraintLayout container;
    CircleImageView ivMainImage;
    /**
     * Local guess of the playback state; taps flip it at once and service updates overwrite it
     * with the real state.
     */
    boolean isPlaying = false;
    View sheetView;
    LinearLayout appBar;
    TemplateView ads;
    List<Song> mSongs = new ArrayList<>();
    /**
     * Index into mSongs of the song the screen shows as current; the same index is what gets sent
     * to and received from the service.
     */
    int currentSong = 0;
    /**
     * Repeat mode as a number: 0 none, 1 all, 2 one; initIcon maps the stored string to it and
     * ivRepeatFunc cycles it.
     */
    int repeatCount = 0;
    boolean isShuffle = false;
    ViewPager mPager;
    RecyclerView rv;
    SeekBar mProgressBar;
    /**
     * Last value reported by the seek bar, applied to the player only when the user lets go.
     */
    int seekBarPosition;


    /**
     * Handles the service's updates; which kind of update it is comes in the "senttoactivitysong"
     * extra.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d(TAG, "onReceive: start receive  from service");

            if (intent == null) return;
            // If this extra is missing, the switch below throws on null and the outer catch only
            // logs it.
            String kind = intent.getStringExtra("senttoactivitysong");

            try {
                switch (kind) {
                    case "senttoactivitycurrentpos":
                        // Position in milliseconds, used both as seek bar progress and for the
                        // elapsed-time text.
                        int position = intent.getIntExtra("current_pos", 0);
                        mProgressBar.setProgress(position);
                        tvRemain.setText(timeFormat(position));
                        break;
                    case "senttoactivitydurationsong":

                        try {
                            // The playing flag arrives in the "song_duration" extra here, while
                            // the "senttoactivityisplay" case reads it from "is_play".
                            boolean isPlay = intent.getBooleanExtra("song_duration", false);
                            ivPlay.setImageResource(isPlay ? R.drawable.ic_pause_white : R.drawable.ic_play_white);
                            ivPlayMain.setImageResource(!isPlay ? R.drawable.ic_play_white : R.drawable.ic_pause_white);
                            isPlaying = isPlay;
                            // The old song is unmarked before currentSong is replaced; reversing
                            // the order would leave two songs marked as playing in the list.
                            mSongs.get(currentSong).setSongPlay(false);
                            // Falls back to index 0 if the service sent no index.
                            currentSong = intent.getIntExtra("song_index", 0);
                            Log.d(TAG, "onReceive: receve song from service : " + currentSong);
                            // This page change fires onPageSelected, which sends nothing back to
                            // the service for the page of the current song, so there is no echo.
                            mPager.setCurrentItem(currentSong);
                            mSongs.get(currentSong).setSongPlay(true);
                            rvAdapter.notifyDataSetChanged();
                            rv.scrollToPosition(currentSong);
                            tvTitle.setText(mSongs.get(currentSong).getName());
                            tvTitleMain.setText(mSongs.get(currentSong).getName());
                            ivMainImage.setImageResource(mSongs.get(currentSong).getImageId());
                            // Duration comes from the shared player rather than the intent, so it
                            // matches whatever track is loaded there; a null player throws into
                            // the inner catch and the length text keeps its old value.
                            mProgressBar.setMax(PlayerMediaController.player.getDuration());
                            tvLength.setText(timeFormat(PlayerMediaController.player.getDuration()));

                        } catch (Exception e) {
                            Log.i(TAG, "onReceive: error " + e.getMessage());
                        }

                        break;

                    case "senttoactivityisplay":
                        boolean isPlay = intent.getBooleanExtra("is_play", false);
                        ivPlay.setImageResource(isPlay ? R.drawable.ic_pause_white : R.drawable.ic_play_white);
                        ivPlayMain.setImageResource(!isPlay ? R.drawable.ic_play_white : R.drawable.ic_pause_white);
                        isPlaying = isPlay;
                        break;

                }

            } catch (Exception e) {
                Log.e(TAG, "onReceive: error -> " + e.getMessage());
                Log.e(TAG, "onReceive: error at song number -> " + currentSong);
            }


        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Log.d(TAG, "onCreate: service stat  " + PlayerMediaController.isServiceRunning);
        // The receiver is registered before the start request to the service below is made.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("dev.nouh.main.activity.broadcast"));

        // The service is started only if the static flag says it is not running; on Android 8 and
        // later it must be started as a foreground service.
        if (!PlayerMediaController.isServiceRunning) {
            Intent serviceIntent = new Intent(this, PlayerService.class);
            serviceIntent.putExtra("pass", "custom_play");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(serviceIntent);
            } else {
                startService(serviceIntent);
            }
        }


        Log.d(TAG, "onCreate: service stat  " + PlayerMediaController.isServiceRunning);

        sheetView = findViewById(R.id.bottom_sheet);
        mSheetBehavior = BottomSheetBehavior.from(sheetView);
        float scale = getResources().getDisplayMetrics().density;
        // For example, a density of 2.0 gives a 200 px peek height for the collapsed sheet.
        int pixels = (int) (100 * scale); // 100dp as pixels
        mSheetBehavior.setPeekHeight(pixels);
        appBar = findViewById(R.id.app_title);

        // Song 0 is marked playing to match currentSong's initial value of 0; an empty list makes
        // this throw.
        mSongs = new Song().getAllSong();
        mSongs.get(0).setSongPlay(true);

        rv = findViewById(R.id.main_rv);
        rvAdapter = new RvAdapter(this);
        rvAdapter.setAllSong(mSongs);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(rvAdapter);

        mPager = sheetView.findViewById(R.id.pager);
        // The pager adapter takes an ArrayList, so getAllSong must return one or this cast throws.
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter((ArrayList<Song>) mSongs);
        mPager.setAdapter(pagerAdapter);
        mPager.addOnPageChangeListener(this);
        mPager.setCurrentItem(0);

        container = findViewById(R.id.main_constrain_container);

        linearMainTitle = sheetView.findViewById(R.id.linear_main_player);
        linearExpandTitle = sheetView.findViewById(R.id.linear_title_expand);
        tvLength = sheetView.findViewById(R.id.tv_length);
        tvRemain = sheetView.findViewById(R.id.tv_remain);

        ivMainImage = sheetView.findViewById(R.id.iv_image);
        ivMainImage.setImageResource(mSongs.get(0).getImageId());

        tvTitle = sheetView.findViewById(R.id.tv_title);
        tvTitle.setText(mSongs.get(currentSong).getName());

        tvTitleMain = sheetView.findViewById(R.id.bottom_iv_main_tv_name);
        tvTitleMain.setText(mSongs.get(currentSong).getName());

        ivPrevious = sheetView.findViewById(R.id.iv_previous);

        ivPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivPreviousFunc();
            }
        });
        ivPlay = sheetView.findViewById(R.id.iv_play);
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivPlayFunc();
            }
        });
        ivNext = sheetView.findViewById(R.id.iv_next);
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivNextFunc();
            }
        });
        ivNextMain = sheetView.findViewById(R.id.bottom_iv_main_next);
        ivNextMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivNextFunc();
            }
        });


        ivPlayMain = sheetView.findViewById(R.id.bottom_iv_main_play);
        ivPlayMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivPlayFunc();
            }
        });
        ivPreviousMain = sheetView.findViewById(R.id.bottom_iv_main_prvious);
        ivPreviousMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivPreviousFunc();
            }
        });
        ivPlayList = sheetView.findViewById(R.id.bottom_iv_main_playlist);
        ivPlayList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivPlayList();
            }
        });
        ivShuffle = sheetView.findViewById(R.id.iv_shuffle);
        ivShuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivShuffleFunc();
            }
        });
        ivRepeat = sheetView.findViewById(R.id.iv_repeat);
        ivRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivRepeatFunc();
            }
        });
        // Sets images on ivRepeat and ivShuffle, so it must stay after both are looked up.
        initIcon();
        mSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            // Created on the main thread in onCreate, so the posted runnable can update views
            // directly.
            Handler mHandler = new Handler();
            Runnable mRunnable;

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (BottomSheetBehavior.STATE_EXPANDED == newState) {

                    // While the sheet is expanded, read the player position every second and
                    // repost; collapsing the sheet removes the callback. Each expand posts a fresh
                    // runnable, so the one before it is removed first. It stops once the screen is
                    // destroyed.
                    mHandler.removeCallbacks(mRunnable);
                    mHandler.postDelayed(mRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Guards against a missing player and a destroyed screen; returning
                            // here also ends the repost chain.
                            if (PlayerMediaController.player == null || isDestroyed()) return;
                            int position = PlayerMediaController.player.getCurrentPosition();
                            mProgressBar.setProgress(position);
                            tvRemain.setText(timeFormat(position));
                            mHandler.postDelayed(this, 1000);

                        }
                    }, 1000);

                    // Unlike the runnable, this reads the player with no null check, so the player
                    // must exist before the sheet is expanded.
                    mProgressBar.setMax(PlayerMediaController.player.getDuration());
                    tvLength.setText(timeFormat(PlayerMediaController.player.getDuration()));


                }

                if (BottomSheetBehavior.STATE_COLLAPSED == newState) {
                    mHandler.removeCallbacks(mRunnable);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // slideOffset defines the open ratio, so the layout changes gradually.
                if (slideOffset > 0.5) {
                    // For example, at offset 0.8 the mini title is hidden, the expanded title
                    // shows at 0.8 and the list behind shows at 0.2; only the playlist button is
                    // clickable.
                    linearMainTitle.setAlpha(0);
                    linearExpandTitle.setAlpha(slideOffset);
                    container.setAlpha(1 - slideOffset);

                    ivNextMain.setClickable(false);
                    ivPlayList.setClickable(true);
                } else {
                    // Below the halfway point the mini title fades as the offset grows and the
                    // mini next button stays clickable, while the expanded title stays hidden.
                    linearMainTitle.setAlpha(1 - slideOffset);
                    linearExpandTitle.setAlpha(0);

                    ivNextMain.setClickable(true);
                    ivPlayList.setClickable(false);
                    container.setAlpha(1 - slideOffset);
                }
            }

        });

        // Looked up after the sheet callback is set; that works because the callback only uses it
        // once the sheet changes state.
        mProgressBar = sheetView.findViewById(R.id.progressBar);
        mProgressBar.setOnSeekBarChangeListener(this);

        ads = sheetView.findViewById(R.id.my_template);
        showAd(ads);

        // Marks the screen as open in shared state; onDestroy clears it again.
        PlayerMediaController.isActivityOpen = true;
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    public void shareIcon(View view) {

        String storeLink = "https://play.google.com/store/apps/details?id=" + getPackageName(); // getPackageName() from Context or Activity object
        // Hands the store link as plain text to any app that accepts shares, through a chooser
        // titled "share via".
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, storeLink);
        startActivity(Intent.createChooser(shareIntent, "share via"));
    }

    public void infoIcon(View view) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(R.string.alert_txt);
        alertDialog.show();

    }

    /**
     * Restores repeat mode and shuffle from storage; a stored string other than the three cases
     * leaves repeatCount and the repeat icon unchanged.
     */
    public void initIcon() {
        String repeatTime = PlayerStatusStorage.getString("repeat_time");
        switch (repeatTime){
            case "repeat_one":
                repeatCount=2;
                ivRepeat.setImageResource(R.drawable.ic_repeat_one);
                break;
            case "repeat_all":
                repeatCount=1;
                ivRepeat.setImageResource(R.drawable.ic_repeat_all);
                break;
            case "repeat_none":
                repeatCount=0;
                ivRepeat.setImageResource(R.drawable.ic_repeat_none);
                break;
        }


        isShuffle = PlayerStatusStorage.getBoolean("is_shuffle");
        ivShuffle.setImageResource(isShuffle ? R.drawable.ic_shuffle_ok : R.drawable.ic_shuffle_no);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Sends the "sendtoservicestart" command every time the screen resumes, including right
        // after onCreate.
        Intent intent = new Intent("dev.nouh.service.broadcast");
        intent.putExtra("sendtoservice", "sendtoservicestart");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void ivShuffleFunc() {
        // Shuffle is only shown and stored here; nothing in this class reads it to choose songs.
        isShuffle = !isShuffle;
        ivShuffle.setImageResource(isShuffle ? R.drawable.ic_shuffle_ok : R.drawable.ic_shuffle_no);
        PlayerStatusStorage.storeBoolean("is_shuffle", isShuffle);

    }

    private void ivPreviousFunc() {
        sendToServiceOrder("send_to_service_previous");
    }

    private void ivRepeatFunc() {
        // Cycles 1 (all), 2 (one), then 3, which shows none and resets to 0; for example, from
        // repeat one a tap shows none and stores 0, and the next tap gives repeat all.
        repeatCount++;

        switch (repeatCount) {

            case 2:
                ivRepeat.setImageResource(R.drawable.ic_repeat_one);
                PlayerStatusStorage.storeString("repeat_time", "repeat_one");
                break;
            case 1:
                ivRepeat.setImageResource(R.drawable.ic_repeat_all);
                PlayerStatusStorage.storeString("repeat_time", "repeat_all");
                break;
            case 3:
                ivRepeat.setImageResource(R.drawable.ic_repeat_none);
                PlayerStatusStorage.storeString("repeat_time", "repeat_none");
                repeatCount = 0;
                break;
        }
    }

    public void ivNextFunc() {
        sendToServiceOrder("send_to_service_next");
    }

    public void ivPlayList() {

        // Collapsing the sheet brings the song list behind it back into view.
        mSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public void ivPlayFunc() {
        // Flips the local flag at once so the icons respond without waiting; the service's
        // "senttoactivityisplay" update then sets the real state.
        if (isPlaying) {
            sendToServiceOrder("send_to_service_pause");
            isPlaying = false;
        } else {
            sendToServiceOrder("send_to_service_play");
            isPlaying = true;

        }
        ivPlayMain.setImageResource(isPlaying ? R.drawable.ic_pause_white : R.drawable.ic_play_white);
        ivPlay.setImageResource(!isPlaying ? R.drawable.ic_play_white : R.drawable.ic_pause_white);
    }

    /**
     * Every command goes out on the service's action, with the order in the "sendtoservice" extra;
     * sendBroadcast is asynchronous, so the command is delivered after this method returns.
     */
    public void sendToServiceOrder(String order) {
        Intent intent = new Intent("dev.nouh.service.broadcast");
        intent.putExtra("sendtoservice", order);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    /**
     * Converts milliseconds to mm:ss; for example, 125000 gives 2 minutes 5 seconds, "02:05". The
     * % 60 drops hours, so 3725000 also gives "02:05".
     */
    public String timeFormat(int time) {
        return String.format("%02d:%02d", time / 60000 % 60, time / 1000 % 60);
    }

    @Override
    public void onBackPressed() {
        // if bottomsheet state is Expanded (STATE_EXPANDED is 3) then set state to COLLAPSED so that it looks closed
        if (mSheetBehavior != null && mSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            // else finish the activity
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first means later updates no longer reach the views of this destroyed
        // screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        Intent intent = new Intent("dev.nouh.service.broadcast");
        intent.putExtra("sendtoservice", "sendtoservicestop");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        PlayerMediaController.isActivityOpen = false;
        // The service is stopped only when nothing is playing, so a playing track keeps going
        // after the screen closes; this needs the shared player to be non-null.
        if (!PlayerMediaController.player.isPlaying()) {
            stopService(new Intent(this, PlayerService.class));
        }
    }


    @Override
    public void onRecyclerClicked(int index) {
        try {
            // Unmarking and then marking in the same order as the receiver keeps a single song
            // marked.
            mSongs.get(currentSong).setSongPlay(false);
            currentSong = index;
            mSongs.get(currentSong).setSongPlay(true);
            isPlaying = true;
            ivPlay.setImageResource(R.drawable.ic_pause_white);
            ivPlayMain.setImageResource(R.drawable.ic_pause_white);

            Intent intent = new Intent("dev.nouh.service.broadcast");
            // The song index travels in "send_song_object"; this broadcast is asynchronous, unlike
            // the one in playForViewPager.
            intent.putExtra("sendtoservice", "send_song_");
            intent.putExtra("send_song_object", currentSong);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            ivMainImage.setImageResource(mSongs.get(currentSong).getImageId());
            rvAdapter.notifyDataSetChanged();
            // currentSong already equals the new page, so onPageSelected sees no change and sends
            // nothing again.
            mPager.setCurrentItem(currentSong);
        } catch (Exception e) {
            // Any failure, such as an index outside the list, shows a short toast and is logged.
            Toast.makeText(this, "error occur ", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "onRecyclerClicked: error to press recycler index " + index + "\n exception mesg : " + e.getMessage());
            Log.i(TAG, "onRecyclerClicked: error to press recycler index " + index + "\n exception mesg : " + e.getMessage());
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Same flow as a list click, but reached by swiping pages. The song is handed to the service
     * synchronously, so the duration read here is already the new track's.
     */
    public void playForViewPager(int position) {
        mSongs.get(currentSong).setSongPlay(false);
        currentSong = position;
        mSongs.get(currentSong).setSongPlay(true);
        ivPlay.setImageResource(R.drawable.ic_pause_white);
        ivPlayMain.setImageResource(R.drawable.ic_pause_white);

        Intent intent = new Intent("dev.nouh.service.broadcast");
        intent.putExtra("sendtoservice", "send_song_");
        intent.putExtra("send_song_object", currentSong);
        LocalBroadcastManager.getInstance(this).sendBroadcastSync(intent);
        ivMainImage.setImageResource(mSongs.get(currentSong).getImageId());
        rvAdapter.notifyDataSetChanged();

        mProgressBar.setMax(PlayerMediaController.player.getDuration());
        tvLength.setText(timeFormat(PlayerMediaController.player.getDuration()));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Also called for progress set in code, so this only tracks the latest value;
        // onStopTrackingTouch is what applies it.
        this.seekBarPosition = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks once when the finger lifts, to the last recorded progress in milliseconds.
        PlayerMediaController.player.seekTo(seekBarPosition);
    }

    @Override
    public void onPageSelected(int position) {
        // Only swipes on the open sheet to another song change it, which keeps the page changes
        // made by the receiver from being sent back.
        if (mSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED && position != currentSong) {
            playForViewPager(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Loads one native ad and puts it into the sheet's template view with the default template
     * style once it arrives.
     */
    public void showAd(TemplateView ads) {
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdLoader adLoader = new AdLoader.Builder(ads.getContext(), "ca-app-pub-0000000000000000/0000000000")
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Show the ad.
                        NativeTemplateStyle styles = new

                                NativeTemplateStyle.Builder().build();
                        Log.d(TAG, "onUnifiedNativeAdLoaded: downloaded");

                        ads.setStyles(styles);
                        ads.setNativeAd(unifiedNativeAd);
                    }

                }).build();
        // Loading starts here; the listener above runs later, when an ad has loaded.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

}
