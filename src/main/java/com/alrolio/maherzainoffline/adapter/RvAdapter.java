/*
 * Shows the song list in a RecyclerView and hands taps back to the owning activity. setAllSong
 * swaps in a list and redraws every row; each bind fills a row from its Song and paints the row's
 * background from the song's play flag, so moving the mark to another song needs the flags changed
 * and the rows rebound.
 */
package com.alrolio.maherzainoffline.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrolio.maherzainoffline.MainActivity;
import com.alrolio.maherzainoffline.Model.Song;
import com.alrolio.maherzainoffline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The song list. The playing row (the song's play flag) is marked, and a tap on a row is handed
 * to the activity by its position.
 */
public class RvAdapter extends RecyclerView.Adapter<RvAdapter.SongHolder> {

    public interface OnRecyclerClicked {
        void onRecyclerClicked(int index);
    }

    private final MainActivity mActivity;
    private List<Song> mSongs = new ArrayList<>();

    public RvAdapter(MainActivity activity) {
        mActivity = activity;
    }

    /**
     * Keeps the given list itself, so later changes to it appear only after another notify call.
     */
    public void setAllSong(List<Song> songs) {
        mSongs = songs;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SongHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_song, parent, false);
        return new SongHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SongHolder holder, int position) {
        Song song = mSongs.get(position);
        holder.title.setText(song.getName());
        holder.image.setImageResource(song.getImageId());
        // Both branches set a background, so a recycled row that was marked loses its mark when it
        // is rebound to a song that is not playing.
        holder.itemView.setBackgroundResource(song.isSongPlay() ? R.color.playing_row : android.R.color.transparent);
        // The position is read when the tap happens rather than captured at bind time, so a row
        // that moved since binding reports where it is now.
        holder.itemView.setOnClickListener(v -> mActivity.onRecyclerClicked(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return mSongs.size();
    }

    static class SongHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView image;

        SongHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_song_title);
            image = itemView.findViewById(R.id.iv_song_image);
        }
    }
}
