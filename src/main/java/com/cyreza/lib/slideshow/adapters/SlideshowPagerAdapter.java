/*
 * Keeps the added slide items in order and builds a new SlideFragment from one whenever the pager
 * asks for that page. Only the fragment on screen is resumed.
 */
package com.cyreza.lib.slideshow.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cyreza.lib.slideshow.fragments.SlideFragment;
import com.cyreza.lib.slideshow.items.SlideshowItem;

import java.util.ArrayList;

/**
 * One slide fragment per added SlideshowItem, in the order they were added.
 */
public class SlideshowPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Filled only through addItem; its size is the page count the pager and indicators read.
     */
    private final ArrayList<SlideshowItem> items = new ArrayList<>();

    public SlideshowPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addItem(SlideshowItem item) {
        items.add(item);
        // Tells the pager that the count changed, so slides added after the adapter is attached
        // also appear.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return SlideFragment.newInstance(items.get(position));
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
