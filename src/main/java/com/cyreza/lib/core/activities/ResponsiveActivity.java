/*
 * Activity base that switches between loading, error, empty, maintenance, no-internet and idle
 * panels from a single STATE value. onCreate sets the layout from getLayoutID, then init finds the
 * panels by fixed IDs (idle by getIdleID); a panel missing from the layout stays null and is
 * skipped. setState calls the private show methods, which track visibility flags and post to the
 * view when called off the main thread, then animateState wobbles the error or empty image.
 * onConnectionFailed maps connection failures to states, and tapping the error panel calls
 * onRetry.
 */
package com.cyreza.lib.core.activities;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cyreza.lib.core.STATE;
import com.cyreza.lib.core.listeners.SimpleConnectionListener;

public abstract class ResponsiveActivity<TYPE> extends BaseAppCompatActivity implements
        SimpleConnectionListener<TYPE> {

    /**
     * Panel views found in init; any may be null when the layout lacks its ID, and onDestroy
     * clears them all.
     */
    protected View loading;
    protected View error;
    protected View errorImage;
    protected View maintenance;
    protected View empty;
    protected View emptyImage;
    protected View internet;
    protected View idle;
    Animation imgAnim;
    /**
     * Each flag mirrors the last visibility its show method applied; isShowingIdle starts true to
     * match the initial IDLE state.
     */
    private boolean isShowingLoading = false;
    private boolean isShowingError = false;
    private boolean isShowingMaintenance = false;
    private boolean isShowingEmpty = false;
    private boolean isShowingInternet = false;
    private boolean isShowingIdle = true;
    /**
     * Current state; setState ignores a request equal to it, so a first setState(IDLE) does
     * nothing.
     */
    public STATE state = STATE.IDLE;

    @Override
    protected void onDestroy() {
        // Runnables posted earlier and the empty-image lambda recheck these fields, so once
        // cleared they do nothing.
        loading = null;
        error = null;
        errorImage = null;
        maintenance = null;
        empty = null;
        emptyImage = null;
        internet = null;
        idle = null;

        super.onDestroy();
    }

    /**
     * Type 2 always gives NO_INTERNET. Otherwise result 503 gives MAINTENANCE, and any other
     * result gives ERROR unless type is 4, which leaves the state as it was. Example: type 4 with
     * result 500 changes nothing, while type 4 with result 503 shows maintenance.
     */
    @Override
    public void onConnectionFailed(int type, int result) {
        if (type == 2) { // no internet availability
            setState(STATE.NO_INTERNET);
        } else { // something else happened
            if (result == 503) {
                setState(STATE.MAINTENANCE);
            } else if (type != 4){
                setState(STATE.ERROR);
            }
        }
    }

    public abstract int getLayoutID();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init finds the panels with findViewById.
        setContentView(getLayoutID());
        init(savedInstanceState);
    }

    public void init(Bundle savedInstanceState) {
        imgAnim = AnimationUtils.loadAnimation(this, com.cyreza.lib.core.R.anim.error_wobble);

        loading = findViewById(com.cyreza.lib.core.R.id.loading);
        error = findViewById(com.cyreza.lib.core.R.id.error);

        if (error != null) {
            errorImage = error.findViewById(com.cyreza.lib.core.R.id.error_image);
        }

        maintenance = findViewById(com.cyreza.lib.core.R.id.maintenance);
        empty = findViewById(com.cyreza.lib.core.R.id.empty);
        if (empty != null) {
            emptyImage = empty.findViewById(com.cyreza.lib.core.R.id.empty_image);
        }
        internet = findViewById(com.cyreza.lib.core.R.id.no_internet);
        // getIdleID returns -1 by default, and findViewById gives null for that ID, so the idle
        // panel is handled only when a subclass overrides it.
        idle = findViewById(getIdleID());

        if (error != null) {
            // Tapping the error panel calls onRetry, which does nothing unless a subclass
            // overrides it.
            error.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetry();
                }
            });
        }
    }

    public void onRetry() {

    }

    public void animateState(){
        switch (state){
            case ERROR:
                if (errorImage != null) {
                    errorImage.startAnimation(imgAnim);
                }
                break;
            case EMPTY:
                if (emptyImage != null) {
                    // The animation is queued on the view, and the lambda rechecks the field
                    // because onDestroy may clear it before the queued code runs.
                    emptyImage.post(()-> { if (emptyImage != null) emptyImage.startAnimation(imgAnim); });

                }
                break;
        }
    }

    /**
     * Each show method gets true only for the matching state. The field is assigned before
     * animateState because that method switches on it. Example: going from LOADING to ERROR hides
     * loading, shows error, then wobbles the error image.
     */
    public void setState(STATE state) {
        if (this.state != state) {
            showLoading(state == STATE.LOADING);
            showError(state == STATE.ERROR);
            showEmpty(state == STATE.EMPTY);
            showMaintenance(state == STATE.MAINTENANCE);
            showInternet(state == STATE.NO_INTERNET);
            showIdle(state == STATE.IDLE);
            this.state = state;
            animateState();
        }
    }

    public int getIdleID() {
        return -1;
    }

    /**
     * Pattern shared by all the show methods: skip when the flag already matches or the view is
     * null, and leave the flag unchanged in that case. Otherwise update the flag, then set VISIBLE
     * or GONE directly on the main thread, or post to the view from other threads, rechecking for
     * null inside the runnable.
     */
    private void showLoading(final boolean visible) {
        if (isShowingLoading != visible) {
            if (loading != null) {
                isShowingLoading = visible;

                if (Looper.myLooper() == Looper.getMainLooper()) {
                    loading.setVisibility(visible ? View.VISIBLE : View.GONE);
                } else {
                    loading.post(new Runnable() {
                        @Override
                        public void run() {
                            if (loading != null) loading.setVisibility(visible ? View.VISIBLE : View.GONE);
                        }
                    });
                }
            }
        }
    }

    private void showIdle(final boolean visible) {
        if (isShowingIdle != visible) {
            if (idle != null) {
                isShowingIdle = visible;

                if (Looper.myLooper() == Looper.getMainLooper()) {
                    idle.setVisibility(visible ? View.VISIBLE : View.GONE);
                } else {
                    idle.post(new Runnable() {
                        @Override
                        public void run() {
                            if (idle != null) idle.setVisibility(visible ? View.VISIBLE : View.GONE);
                        }
                    });
                }
            }
        }
    }

    private void showEmpty(final boolean visible) {
        if (isShowingEmpty != visible) {
            if (empty != null) {
                isShowingEmpty = visible;

                if (Looper.myLooper() == Looper.getMainLooper()) {
                    empty.setVisibility(visible ? View.VISIBLE : View.GONE);
                } else {
                    empty.post(new Runnable() {
                        @Override
                        public void run() {
                            if (empty != null) empty.setVisibility(visible ? View.VISIBLE : View.GONE);

                        }
                    });
                }
            }
        }
    }

    private void showError(final boolean visible) {
        if (isShowingError != visible) {
            if (error != null) {
                isShowingError = visible;
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    error.setVisibility(visible ? View.VISIBLE : View.GONE);
                } else {
                    error.post(new Runnable() {
                        @Override
                        public void run() {
                            if (error != null) error.setVisibility(visible ? View.VISIBLE : View.GONE);

                        }
                    });
                }
            }
        }
    }

    private void showMaintenance(final boolean visible) {
        if (isShowingMaintenance != visible) {
            if (maintenance != null) {
                isShowingMaintenance = visible;
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    maintenance.setVisibility(visible ? View.VISIBLE : View.GONE);
                } else {
                    maintenance.post(new Runnable() {
                        @Override
                        public void run() {
                            if (maintenance != null) maintenance.setVisibility(visible ? View.VISIBLE : View.GONE);
                        }
                    });

                }

            }
        }
    }

    private void showInternet(final boolean visible) {

        if (isShowingInternet != visible) {
            if (internet != null) {
                isShowingInternet = visible;
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    internet.setVisibility(visible ? View.VISIBLE : View.GONE);
                } else {
                    internet.post(new Runnable() {
                        @Override
                        public void run() {
                            if (internet != null) internet.setVisibility(visible ? View.VISIBLE : View.GONE);
                        }
                    });
                }

            }
        }
    }

}
