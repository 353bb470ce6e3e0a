/*
 * Supplies one ImageView page per song for a ViewPager, showing the song's image. Each page is
 * inflated and added to the container when the pager asks for it and removed when the pager
 * destroys it; the page view is its own key object, which is why isViewFromObject compares by
 * identity.
 */
package com.alrolio.maherzainoffline.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alrolio.maherzainoffline.Model.Song;
import com.alrolio.maherzainoffline.R;

import java.util.ArrayList;

/**
 * A page per song, showing its image.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final ArrayList<Song> mSongs;

    public ViewPagerAdapter(ArrayList<Song> songs) {
        mSongs = songs;
    }

    @Override
    public int getCount() {
        return mSongs.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The page layout's root must be an ImageView, or this cast fails.
        ImageView page = (ImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.page_song, container, false);
        page.setImageResource(mSongs.get(position).getImageId());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
