/*
 * ViewPager that can be locked so touches never move it, and that tells a listener when the user
 * drags right on the first page or left on the last one. It records the x of each touch-down on
 * both the intercept and the touch path. On touch-up it compares the travel with the system touch
 * slop.
 */
package com.cyreza.wizard.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off, and which reports a swipe past its first or last
 * page.
 */
public class BaseWizardViewPager extends ViewPager {

    private boolean pagingEnabled = true;
    private OnSwipeOutListener swipeOutListener;
    private float downX;
    /**
     * Scaled touch slop in pixels. A drag this short or shorter never counts as a swipe out.
     */
    private final int touchSlop;

    public BaseWizardViewPager(Context context) {
        this(context, null);
    }

    public BaseWizardViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    public void setOnSwipeOutListener(OnSwipeOutListener listener) {
        this.swipeOutListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves every touch to the children while paging is off.
        if (!pagingEnabled) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downX = ev.getX();
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Also stops the pager from paging on touches that reach it directly.
        if (!pagingEnabled) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                // dx is positive for a drag to the right. For example, a touch-down at x 100 and
                // an up at x 160 give 60, which counts as a swipe out at the start if the slop is
                // below 60 and the first page is showing.
                checkSwipeOut(ev.getX() - downX);
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void checkSwipeOut(float dx) {
        if (swipeOutListener == null || getAdapter() == null) return;
        // A drag to the right on the first page or to the left on the last page leaves the pager.
        if (dx > touchSlop && getCurrentItem() == 0) {
            swipeOutListener.onSwipeOutAtStart();
        } else if (dx < -touchSlop && getCurrentItem() == getAdapter().getCount() - 1) {
            swipeOutListener.onSwipeOutAtEnd();
        }
    }

    public interface OnSwipeOutListener {
        void onSwipeOutAtStart();

        void onSwipeOutAtEnd();
    }
}
