package com.cyreza.lib.slideshow.activities;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cyreza.dashboard.R;
import com.cyreza.lib.core.activities.ResponsiveActivity;
import com.cyreza.lib.slideshow.adapters.SlideshowPagerAdapter;
import com.cyreza.lib.slideshow.indicators.CirclePageIndicator;
import com.cyreza.lib.slideshow.items.SlideshowItem;
import com.google.gson.JsonPrimitive;

/**
 * Swipeable slides with a page indicator and login, demo and website buttons (layout
 * activity_slideshow, root R.id.slideshow). Subclasses add the slides in setupFragments. The
 * "position" extra reopens the screen on that page.
 */
public abstract class SlideshowActivity extends ResponsiveActivity<JsonPrimitive> {

    protected CirclePageIndicator titleIndicator;
    protected SlideshowPagerAdapter mAdapter;
    protected ViewPager mViewPager;
    protected int currentItem;
    protected int currentPage;

    @Override
    public int getLayoutID() {
        return R.layout.activity_slideshow;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        mAdapter = new SlideshowPagerAdapter(getSupportFragmentManager());
        // Slides are added before the adapter is attached, so the pager and indicator see the
        // full count.
        setupFragments();

        mViewPager = findViewById(R.id.pager);
        mViewPager.setAdapter(mAdapter);

        titleIndicator = findViewById(R.id.titles);
        titleIndicator.setViewPager(mViewPager);

        currentPage = getIntent().getIntExtra("position", 0);
        titleIndicator.setCurrentItem(currentPage);
    }

    protected void addSlide(SlideshowItem item) {
        mAdapter.addItem(item);
    }

    public abstract void setupFragments();

    /** onClick of the website link. */
    public abstract void openWebsite(View view);

    /** onClick of the login button. */
    public abstract void onLogin(View view);

    /** onClick of the demo button. */
    public abstract void onDemo(View view);
}
