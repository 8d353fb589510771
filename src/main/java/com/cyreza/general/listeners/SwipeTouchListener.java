/*
 * Tracks one gesture at a time. ACTION_DOWN records the start point and opens a VelocityTracker
 * only if the callbacks allow dismissal. ACTION_MOVE turns the gesture into a swipe once it is
 * past the slop and mostly sideways, then drags the view. ACTION_UP chooses between dismiss,
 * snap-back and click, and ACTION_CANCEL snaps back. The tracker doubles as the flag that
 * dismissal is allowed, and reset() clears it after every ended gesture; onDismiss runs only after
 * the slide-out animation has finished.
 */
package com.cyreza.general.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Swipe-to-dismiss for a single view. A horizontal swipe over half the view's width, or a fast
 * fling, slides the view out and calls onDismiss; anything shorter slides it back. A touch that
 * never becomes a swipe is passed on as a click.
 */
public class SwipeTouchListener implements View.OnTouchListener {

    /**
     * Supplied by the owner: canDismiss is asked on each touch down, and onDismiss is called once
     * the view has slid fully out.
     */
    public interface DismissCallbacks {
        boolean canDismiss(Object token);
        void onDismiss(View view, Object token);
    }

    private final View mView;
    private final Object mToken;
    private final DismissCallbacks mCallbacks;

    private final int mSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private final long mAnimationTime;

    private float mDownX;
    private float mDownY;
    private boolean mSwiping;
    private VelocityTracker mVelocityTracker;

    public SwipeTouchListener(View view, Object token, DismissCallbacks callbacks) {
        ViewConfiguration vc = ViewConfiguration.get(view.getContext());
        mSlop = vc.getScaledTouchSlop();
        // The system minimum fling speed is multiplied by 16, so only a clearly fast fling
        // dismisses a view that has not passed half its width.
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mAnimationTime = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        mView = view;
        mToken = token;
        mCallbacks = callbacks;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mSwiping = false;
                // When dismissal is refused no tracker is created, so the MOVE, UP and CANCEL
                // branches treat the touch as a plain click.
                if (mCallbacks.canDismiss(mToken)) {
                    mVelocityTracker = VelocityTracker.obtain();
                    mVelocityTracker.addMovement(event);
                }
                // DOWN must be consumed, or the rest of the gesture is not delivered to this
                // listener.
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                if (mVelocityTracker == null) break;
                mVelocityTracker.addMovement(event);
                float deltaX = event.getRawX() - mDownX;
                float deltaY = event.getRawY() - mDownY;
                // A swipe starts only past the touch slop and when vertical travel is under half
                // the horizontal: 40 px right with 15 px down qualifies, 40 px with 25 px down
                // does not (if the slop is below 40).
                if (!mSwiping && Math.abs(deltaX) > mSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    mSwiping = true;
                    // Keeps the parent, such as a scrolling list, from taking the gesture over
                    // once the swipe has begun.
                    mView.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mSwiping) {
                    // Clamped to 1 so the alpha division never divides by zero before the view has
                    // been laid out.
                    int width = Math.max(mView.getWidth(), 1);
                    mView.setTranslationX(deltaX);
                    // Alpha falls linearly to 0 at half the width: on a 400 px view, 100 px gives
                    // 0.5, and 200 px or more gives 0.
                    mView.setAlpha(Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX) / width)));
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (mVelocityTracker == null) {
                    v.performClick();
                    break;
                }
                float deltaX = event.getRawX() - mDownX;
                mVelocityTracker.addMovement(event);
                // Velocity in pixels per second, capped at the system maximum fling speed.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                float velocityX = mVelocityTracker.getXVelocity();
                float velocityY = mVelocityTracker.getYVelocity();
                int width = mView.getWidth();

                boolean dismiss = false;
                boolean dismissRight = false;
                // Dismiss in the drag direction if the drag passed half the width; otherwise
                // dismiss in the fling direction if the fling meets the raised minimum, is more
                // sideways than vertical and points the same way as the drag. Both rules need
                // mSwiping, so a tap never dismisses.
                if (Math.abs(deltaX) > width / 2f && mSwiping) {
                    dismiss = true;
                    dismissRight = deltaX > 0;
                } else if (mSwiping && Math.abs(velocityX) >= mMinFlingVelocity
                        && Math.abs(velocityY) < Math.abs(velocityX)
                        && (velocityX < 0) == (deltaX < 0)) {
                    dismiss = true;
                    dismissRight = velocityX > 0;
                }

                if (dismiss) {
                    // Slides the view off by its full width toward the dismiss side while fading
                    // it out.
                    mView.animate()
                            .translationX(dismissRight ? width : -width)
                            .alpha(0)
                            .setDuration(mAnimationTime)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Clears the listener so later animations on the same view do
                                    // not call onDismiss again.
                                    mView.animate().setListener(null);
                                    mCallbacks.onDismiss(mView, mToken);
                                }
                            });
                } else if (mSwiping) {
                    // A swipe that fell short returns to its resting place at full opacity.
                    mView.animate()
                            .translationX(0)
                            .alpha(1)
                            .setDuration(mAnimationTime)
                            .setListener(null);
                } else {
                    // No swipe happened, so the touch counts as a click.
                    v.performClick();
                }
                // Runs before the slide-out ends; the animation callback uses only the final
                // fields, not the gesture state.
                reset();
                return true;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (mVelocityTracker == null) break;
                // An interrupted gesture always snaps back and never dismisses.
                mView.animate()
                        .translationX(0)
                        .alpha(1)
                        .setDuration(mAnimationTime)
                        .setListener(null);
                reset();
                break;
            }
        }
        // Unconsumed events, such as a MOVE that has not become a swipe, go on to the view's other
        // touch handling.
        return false;
    }

    private void reset() {
        // Returns the tracker to the system pool; a null tracker afterwards marks the idle state.
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        mDownX = 0;
        mDownY = 0;
        mSwiping = false;
    }
}
