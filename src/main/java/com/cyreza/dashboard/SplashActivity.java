/*
 * Shows a splash screen, runs a startup check, and on success moves to the home screen when a
 * refresh finishes or one second passes, whichever comes first. The activity registers on the Otto
 * bus before creating the StartupChecker, so a RefreshFinishedEvent posted during startup can
 * reach it. OnEvent and timerEventFinished are synchronized and share timerReturned, so only the
 * first of them navigates. If the check fails, the welcome screen opens instead.
 */
package com.cyreza.dashboard;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyreza.dashboard.databinding.ActivitySplashBinding;
import com.cyreza.general.StartupChecker;
import com.cyreza.general.listeners.StartupListener;
import com.cyreza.general.objects.Refresher;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.core.activities.BaseAppCompatActivity;
import com.cyreza.lib.core.events.RefreshFinishedEvent;
import com.cyreza.lib.models.UserWidgetModel;
import com.squareup.otto.Subscribe;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseAppCompatActivity implements StartupListener {
    Timer timer;
    boolean success = false;
    /**
     * Set by whichever of the timer and the refresh event runs first, so the other one then does
     * nothing.
     */
    boolean timerReturned = false;
    boolean registered = false;
    /**
     * Set on back press and checked by every callback that would navigate.
     */
    boolean cancelled = false;
    /**
     * Cleared in onPause, and start launches nothing while it is false.
     */
    boolean foreground = true;

    /**
     * Runs on the Timer's own background thread, not the main thread.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            timerEventFinished();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySplashBinding binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // From December 6th onwards the Christmas decoration is shown
        try {
            Calendar calendar = Calendar.getInstance();
            // This is 366 in a leap year and 365 otherwise, so the threshold moves up by one day
            // in leap years and the decoration starts on the same calendar day.
            int days = calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
            if (calendar.get(Calendar.DAY_OF_YEAR) > (days > 365 ? 340 : 339))
                binding.christmas.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LOG.MAIN("onCreate");
        // A launch from a home-screen widget carries its widget id, and that widget's user becomes
        // the active account before the startup check runs.
        CheckAccountWidget(getIntent());

        register();
        new StartupChecker(this, this);
    }

    void register() {
        if (!registered) {
            BusProvider.getInstance().register(this);
            registered = true;
        }
    }

    void unregister() {
        if (registered) {
            BusProvider.getInstance().unregister(this);
            registered = false;
        }
    }

    void CheckAccountWidget(Intent intent) {
        if (intent == null) return;

        Bundle extras = intent.getExtras();
        if (extras == null) return;

        int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) return;

        UserWidgetModel w = UserWidgetModel.get(appWidgetId);
        if (w == null) return;

        AccountGeneral.getInstance(this).setUser(this, w.user.username);
    }

    /**
     * onDestroy nulls task, so nothing is scheduled after the activity is destroyed.
     */
    public void startTimer() {
        if (task == null) return;

        timer = new Timer();
        timer.schedule(task, 1000);
    }

    @Override
    protected void onDestroy() {
        unregister();

        // Cancelling both stops a pending one-second callback from navigating once the activity is
        // gone.
        if (task != null) {
            task.cancel();
            task = null;
        }

        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cancelled = true;
        if (task != null) task.cancel();
    }

    @Override
    public void onStartupSuccess() {
        if (cancelled) return;
        success = true;
        startTimer();
        Refresher.booting = true;
        startService(new Intent(this, Refresher.class));
    }

    @Override
    protected void onPause() {
        super.onPause();
        foreground = false;
        // Leaving the splash for any reason finishes it, so it never stays in the back stack.
        finish();
    }

    @Override
    public void onStartupFailure() {
        if (!cancelled) start(WelcomeActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        foreground = true;
    }

    @Subscribe
    public synchronized void OnEvent(RefreshFinishedEvent event) {
        if (!timerReturned && !cancelled) {
            timerReturned = true;
            timer.cancel();
            start(HomeActivity.class);
        }
    }

    public void start(Class _class) {
        Intent intent = new Intent(getApplicationContext(), _class);
        // The transition override removes the animation, so the splash is replaced without one.
        if (foreground) {
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

    public synchronized void timerEventFinished() {
        if (!cancelled && !timerReturned) {
            timerReturned = true;
            start(HomeActivity.class);
        }
    }
}
