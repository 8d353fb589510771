/*
 * Base for fragments that show pages from a TabPagerAdapter, which the subclass supplies through
 * fillAdapter(), in a ViewPager with an optional TabLayout. setup() builds the adapter and picks a
 * path. With no pages the fragment goes to the EMPTY state. With one page the adapter is attached
 * straight to the pager, without tabs. With more pages a tab strip is built and linked to the
 * pager in both directions. currentTab is the shared selection: it is saved and restored with the
 * instance state, updated by onPageSelect and used to open a page once the adapter is attached.
 * mViewPager and mTabLayout are not assigned here, so subclasses must set them before setup() for
 * them to be used.
 */
package com.cyreza.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.viewpager.widget.ViewPager;

import com.cyreza.dashboard.R;
import com.cyreza.general.TutorialType;
import com.cyreza.general.adapters.TabPagerAdapter;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.STATE;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class TabbedResponsiveFragment extends ResponsiveFragment {

    protected ViewPager mViewPager;

    protected TabLayout mTabLayout;

    /**
     * Bundle key under which currentTab is stored across recreation.
     */
    protected static final String STATE_SELECTION = "SELECTION";

    protected TabPagerAdapter mAdapter;

    /**
     * Index of the selected page, starting at 0, so a fresh fragment opens its first page.
     */
    private int currentTab = 0;

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    /**
     * Loaded in onCreateView and played each time the tab strip is shown, so SetupTabLayout relies
     * on onCreateView having run first.
     */
    private Animation tabLayoutAnim;

    /**
     * Kept, along with pageChangeListener, so a repeated SetupTabLayout can remove the old
     * listener before adding a new one, which avoids duplicate callbacks.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tabLayoutAnim = AnimationUtils.loadAnimation(inflater.getContext(), R.anim.tab_layout_show);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected abstract TabPagerAdapter fillAdapter();

    public abstract TutorialType getTutorialType();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter and dropping the view references lets the pager and tabs be freed
        // once the view is gone. The adapter is destroyed once and then nulled, so a second call
        // does nothing.
        if (mViewPager != null) {
            mViewPager.setAdapter(null);
            mViewPager = null;
        }
        mTabLayout = null;
        if (mAdapter != null) {
            mAdapter.destroy();
            mAdapter = null;
        }

        super.onDestroyView();
    }

    // build elements
    protected void setup() {
        SetupViewPager();
    }

    private void SetupViewPager() {

        // Branches on page count: 0 or a null adapter gives EMPTY, 1 attaches the adapter without
        // tabs, and 3 builds three tabs and opens page currentTab.
        mAdapter = fillAdapter();

        if (mAdapter != null && mAdapter.getCount() > 0) {
            LOG.ENERGY("SETUP VIEW PAGER " + mAdapter.getCount() + " " + mAdapter.getCount());
            if (mAdapter.getCount() > 1) {
                SetupTabLayout(mAdapter);
            } else {
                // The adapter is attached only if the pager has none yet, so a repeated setup
                // keeps the one already shown.
                if (mViewPager != null && mViewPager.getAdapter() == null) {
                    mViewPager.setAdapter(mAdapter);
                    mViewPager.setCurrentItem(currentTab);
                }
                if (mAdapter.isUsingTitles() && getActivity() != null)
                    getActivity().setTitle(mAdapter.getPageTitle(currentTab));
                setNewState(STATE.IDLE);
            }
            // Checked on both the single-page and multi-page paths, after the pager has been set
            // up.
            if (showTutorial(getTutorialType())) {
                setTutorialFalse(getTutorialType());
                startTutorial(getTutorialType());
            }
        } else {
            setNewState(STATE.EMPTY);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores the index written by onSaveInstanceState. Bundle.getInt gives 0 when the key is
        // missing.
        if (savedInstanceState != null) setCurrentTab(savedInstanceState.getInt(STATE_SELECTION));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_SELECTION, getCurrentTab());
        super.onSaveInstanceState(outState);
    }

    protected void openTab(final int position) {
        // Views are touched only on the main thread. A call from any other thread is reposted to
        // the pager's queue, and it is dropped when there is no pager.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (mViewPager != null) mViewPager.setCurrentItem(position);
            if (mTabLayout != null) {
                // getTabAt returns null for a position with no tab, so select() is skipped in that
                // case.
                if (mTabLayout.getTabAt(position) != null)
                    mTabLayout.getTabAt(position).select();
                mTabLayout.dispatchSetSelected(true);
            }
            if (getActivity() != null && mAdapter != null && mAdapter.isUsingTitles())
                getActivity().setTitle(mAdapter.getPageTitle(position));
        } else if (mViewPager != null)
            mViewPager.post(() -> openTab(position));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    protected void SetupTabLayout(final TabPagerAdapter adapter) {
        if (mTabLayout != null) {
            // Clears the old tabs and listeners so this method can run again without doubling
            // them.
            mTabLayout.removeAllTabs();
            if (tabSelectedListener != null) mTabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        if (mViewPager != null && pageChangeListener != null)
            mViewPager.removeOnPageChangeListener(pageChangeListener);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A page whose getTabView returns null gets no tab.
            if (adapter.getTabView(i) != null && mTabLayout != null) {
                TabLayout.Tab tab = mTabLayout.newTab();
                tab.setCustomView(adapter.getTabView(i));
                mTabLayout.addTab(tab);
            }
        }
        if (mTabLayout != null && mViewPager != null) {
            // The tab listener moves the pager when a tab is tapped, and the page listener moves
            // the tab indicator when the user swipes, so the two stay in step.
            tabSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(mViewPager);
            mTabLayout.addOnTabSelectedListener(tabSelectedListener);
            pageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(mTabLayout) {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // Records the index in currentTab before the title and the analytics screen
                    // name, which is the page fragment's simple class name, are updated.
                    onPageSelect(position);
                    if (getActivity() != null && adapter != null && adapter.isUsingTitles()) {
                        getActivity().setTitle(adapter.getPageTitle(position));
                        FirebaseAnalytics.getInstance(getActivity())
                                .setCurrentScreen(getActivity(), adapter.getItem(position).getClass().getSimpleName(), null);
                    }
                }
            };
            mViewPager.addOnPageChangeListener(pageChangeListener);
            mTabLayout.setVisibility(View.VISIBLE);
            mTabLayout.startAnimation(tabLayoutAnim);
            // The adapter is attached after the listeners are in place. openTab then restores the
            // saved page.
            if (mViewPager != null && adapter != null) mViewPager.setAdapter(adapter);
            LOG.D(("Tab: " + currentTab));
            setNewState(STATE.IDLE);
            openTab(currentTab);
        }
    }

    /**
     * Subclasses may override this; the base version only records the selection that gets saved.
     */
    public void onPageSelect(int position) {
        currentTab = position;
    }
}
