/*
 * Launch screen that waits for a StartupListener callback. On success it starts a one-second timer
 * and the Refresher service. HomeActivity opens on a RefreshFinishedEvent or when the timer fires,
 * whichever comes first, and claimStart lets only the first of the two through. On startup failure
 * it shows a message and finishes. It also finishes on pause, and when destroyed it cancels the
 * timer and leaves the event bus.
 */
package com.cyreza.widgets.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.general.StartupChecker;
import com.cyreza.general.listeners.StartupListener;
import com.cyreza.general.objects.Refresher;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.core.activities.BaseAppCompatActivity;
import com.cyreza.lib.core.events.RefreshFinishedEvent;
import com.squareup.otto.Subscribe;

import java.util.Timer;
import java.util.TimerTask;

public class AccountWidgetSendActivity extends BaseAppCompatActivity
        implements StartupListener {

    Timer timer;
    TimerTask task;
    boolean success = false;
    boolean timerReturned = false;

    boolean registered = false;

    /**
     * The task is made once per instance, and a TimerTask can be scheduled only once, so
     * startTimer must run at most once.
     */
    public AccountWidgetSendActivity() {
        super();
        this.task = new TimerTask() {
            public void run() {
                timerEventFinished();
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        LOG.MAIN("onCreate");
        register();
        new StartupChecker(this,this);
    }

    /**
     * The registered flag keeps bus registration and unregistration paired, so repeated calls do
     * nothing.
     */
    void register()
    {
        if(!registered) {
            BusProvider.getInstance().register(this);
            registered = true;
        }
    }

    void unregister()
    {
        if(registered) {
            BusProvider.getInstance().unregister(this);
            registered = false;
        }
    }

    public void startTimer() {
        timer = new Timer();
        timer.schedule(task, 1000);
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        unregister();
        super.onDestroy();
    }

    @Override
    public void onStartupSuccess() {
        success = true;
        startTimer();
        Refresher.booting = true;
        startService(new Intent(this,Refresher.class));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause also ends this screen once HomeActivity is shown.
        finish();
    }

    @Override
    public void onStartupFailure() {
        Toast.makeText(this,R.string.could_not_load_account,Toast.LENGTH_SHORT).show();
        finish();
    }

    @Subscribe
    public void OnEvent(RefreshFinishedEvent setupFinishedEvent) {
        if (claimStart()) {
            timer.cancel();
            start(HomeActivity.class);
        }
    }

    public void start(Class<?> cls) {
        Intent intent = new Intent(getApplicationContext(), cls);
        intent.putExtras(getIntent().getExtras());
        startActivity(intent);
        // Zero resources turn off the transition animation.
        overridePendingTransition(0,0);
    }

    public void timerEventFinished() {
        if (claimStart()) {
            start(HomeActivity.class);
        }
    }

    /**
     * Synchronized because the timer fires on its own Timer thread while the event may arrive on
     * another. The first caller gets true and every later call gets false.
     */
    private synchronized boolean claimStart() {
        if (timerReturned) {
            return false;
        }
        timerReturned = true;
        return true;
    }
}
