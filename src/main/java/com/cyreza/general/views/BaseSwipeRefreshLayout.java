/*
 * Extends the swipe-to-refresh container so that a pull refreshes only when the chosen child view
 * is at its very top. It also switches refreshing off while tracking is running. The layout
 * listens on the shared bus only while it is attached to a window. It enables and disables itself
 * as tracking start and stop events arrive. If no view is set, the stock scroll check is used.
 */
package com.cyreza.general.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyreza.general.events.TrackingStartedEvent;
import com.cyreza.general.events.TrackingStoppedEvent;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BusProvider;
import com.squareup.otto.Subscribe;

public class BaseSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * The view whose scroll position decides whether a pull may start; null falls back to the
     * default check.
     */
    private View view = null;

    public BaseSwipeRefreshLayout(Context context) {
        super(context);
        init();
    }

    public BaseSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

    }

    public int getOriginalOffsetTop() {

        // Exposes the parent's protected starting offset of the refresh indicator.
        return mOriginalOffsetTop;
    }

    public void setView(View view) {
        this.view = view;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The layout editor preview skips bus registration. Pairing register here with unregister
        // on detach keeps a detached layout from receiving events.
        if (!isInEditMode()) {
            BusProvider.getInstance().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isInEditMode()) {
            BusProvider.getInstance().unregister(this);
        }
    }

    @Subscribe
    public void onTrackStart(final TrackingStartedEvent trackingStartedEvent) {
        LOG.SWIPE("ON DRAG STARTED");
        // Disabled while tracking runs, so a drag cannot also trigger a refresh.
        setEnabled(false);
    }

    @Subscribe
    public void onTrackStopped(final TrackingStoppedEvent trackingStartedEvent) {
        LOG.SWIPE("ON DRAG STOPPED");
        setEnabled(true);
    }

    /**
     * The page must touch the top of the list will trigger pull refresh
     *
     * @return boolean
     */
    @Override
    public boolean canChildScrollUp() {
        if (view != null) {
            if (view instanceof ScrollView) {
                final ScrollView scrollView = (ScrollView) view;
                return scrollView.canScrollVertically(-1);
            } else if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                // An empty list counts as at the top. Otherwise it has scrolled if a later row is
                // first, or if the first row's top is above zero.
                return absListView.getCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || (absListView.getChildAt(0) != null && absListView.getChildAt(0).getTop() < 0));
            } else {
                if (view instanceof RecyclerView) {
                    final RecyclerView rv = (RecyclerView) view;
                    // The list counts as scrolled when the top child is past adapter position 0
                    // or is partly above the top edge.
                    return rv.getChildCount() > 0 && (rv.getChildAt(0).getTop() < 0 || rv.getChildAdapterPosition(rv.getChildAt(0)) > 0);
                } else {
                    // Any other view type always counts as at the top, so a pull can refresh at
                    // any time.
                    return false;
                }


            }
        } else {
            return super.canChildScrollUp();
        }
    }


}
