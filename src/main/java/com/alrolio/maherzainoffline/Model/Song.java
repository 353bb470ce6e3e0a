package com.alrolio.maherzainoffline.Model;

import com.alrolio.maherzainoffline.R;

import java.util.ArrayList;

/**
 * A bundled song: its name, image and audio are resource ids. The activity and the service each
 * build their own list with getAllSong() and exchange indexes into it, so the order is fixed.
 */
public class Song {

    private int name;
    private int imageId;
    private int songId;
    /**
     * The only field that changes after construction. The list adapter marks the playing row by
     * it.
     */
    private boolean songPlay;

    public Song() { }

    private Song(int name, int imageId, int songId) {
        this.name = name;
        this.imageId = imageId;
        this.songId = songId;
    }

    /**
     * Each call builds new Song objects with the play flag cleared. A flag set in one caller's
     * list never shows in another's, and the position in this list is the index the callers
     * exchange.
     */
    public ArrayList<Song> getAllSong() {
        ArrayList<Song> songs = new ArrayList<>();
        songs.add(new Song(R.string.song_1, R.drawable.song_1, R.raw.song_1));
        songs.add(new Song(R.string.song_2, R.drawable.song_2, R.raw.song_2));
        songs.add(new Song(R.string.song_3, R.drawable.song_3, R.raw.song_3));
        songs.add(new Song(R.string.song_4, R.drawable.song_4, R.raw.song_4));
        songs.add(new Song(R.string.song_5, R.drawable.song_5, R.raw.song_5));
        return songs;
    }

    /** A string resource id. */
    public int getName() {
        return name;
    }

    /** A drawable resource id. */
    public int getImageId() {
        return imageId;
    }

    /** A raw resource id, for MediaPlayer.create. */
    public int getSongId() {
        return songId;
    }

    public boolean isSongPlay() {
        return songPlay;
    }

    public void setSongPlay(boolean songPlay) {
        this.songPlay = songPlay;
    }
}
