/*
 * Background service that keeps local mode going. It opens the gateway's event stream while a
 * protocol is not yet subscribed and polls the local gateway on a fixed schedule. onStartCommand
 * starts ConnectEventStream, which on success hands the stream to a new LocalConnectionThread, and
 * then (re)schedules checkLocal on a pool of 10 threads. Poll results come back through the
 * SimpleConnectionListener methods. A success marks the gateway local and may reopen the event
 * stream, while a failure outside the starting phase calls LOCAL.killLocal. Shared state lives in
 * LOCAL and in the static userID.
 */
package com.cyreza.local;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.cyreza.general.TASK;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOCAL;
import com.cyreza.lib.LOG;
import com.cyreza.lib.conn.connections.Connect;
import com.cyreza.lib.conn.events.ConnectivityRestoredEvent;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.core.PREFERENCES;
import com.cyreza.lib.core.listeners.SimpleConnectionListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import kotlin.text.Charsets;

public class LocalModeService extends Service implements SimpleConnectionListener<String> {
    private static class ConnectEventStream extends AsyncTask<Void, Void, InputStream> {

        /**
         * Held weakly so that the pending task does not keep the service from being collected. If
         * the service is gone, no request is made and nothing is started.
         */
        private WeakReference<Context> contextWR;

        public ConnectEventStream(Context context) {
            this.contextWR = new WeakReference<>(context);
        }

        @Override
        protected InputStream doInBackground(Void... params) {
            InputStream responseStream = null;
            Context context = contextWR.get();

            if (context != null) {
                HttpURLConnection connection = null;
                try {
                    // The connection is not closed on success, because its input stream is handed
                    // on and read for as long as the stream runs.
                    connection = (HttpURLConnection) new URL(LOCAL.getLocalServerAddress(context) + "/eventstream/jquery").openConnection();
                    connection.setRequestProperty("Content-Type", "text/plain");
                    connection.setRequestProperty("Connection", "Keep-Alive");

                    connection.setRequestMethod("GET");

                    LOG.LOCAL("Conn response: " + connection.getResponseCode());
                    LOG.LOCAL("Conn message: " + connection.getResponseMessage());

                    responseStream = connection.getInputStream();

                } catch (IOException e) {
                    // On an error status the error body is read and logged, and null is returned,
                    // so onPostExecute only logs a problem.
                    LOG.LOCAL("IOEXCEPTION");
                    try {
                        if (connection != null) {

                            LOG.LOCAL("Error: Response " + connection.getResponseCode());
                            InputStream error = connection.getErrorStream();
                            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(error, Charsets.UTF_8));
                            String line;
                            while ((line = bufferedReader.readLine()) != null) {
                                LOG.LOCAL(line);
                            }
                            error.close();
                        } else {
                            LOG.LOCAL("CONN NULL PROBLEM");
                        }
                    } catch (IOException ex) {
                        LOG.EXCEPTION(ex);
                    }
                }
            }
            return responseStream;
        }

        @Override
        protected void onPostExecute(InputStream responseStream) {
            super.onPostExecute(responseStream);
            Context context = contextWR.get();
            if (responseStream != null && context != null) {
                LOCAL.localConnThread = new Thread(new LocalConnectionThread(context, getUserID(context), responseStream));
                try {
                    LOCAL.localConnThread.start();
                } catch (Exception e) {
                    LOG.EXCEPTION(e);
                }
            } else {
                LOG.LOCAL("INPUTSTREAM NULL PROBLEM");
            }
        }
    }

    ScheduledFuture schedule;
    Connect<String> connection = null;

    ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(10);

    boolean busy = false;
    public static String userID;


    public Runnable localRunnable = () -> {
        checkLocal();
    };

    private void checkLocal() {
        LOG.LOCAL_SERVICE("SERVICE CHECK LOCAL");

        if (connection == null) {
            connection = new Connect<>(this, String.class, getClass().getSimpleName(), this);
            connection.setAuthenticated(false);
        }
        if (connection != null) {
            // Each poll sends the LOCAL.deviceInfoString request. Its result arrives in
            // onConnectionSuccess or onConnectionFailed.
            connection.execute(this, LOCAL.deviceInfoString(0, this));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The event stream is opened only while at least one protocol is unsubscribed, so repeated
        // starts do not open a second stream once both are confirmed.
        if (!LOCAL.zwaveSubscribed || !LOCAL.p1Subscribed) {
            LOCAL.isStarting = true;
            new ConnectEventStream(this).executeOnExecutor(TASK.THREAD_POOL_EXECUTOR);
        }

        connection = new Connect<>(this, String.class, getClass().getSimpleName(), this);
        connection.setAuthenticated(false);

        int delay = 0;
        // The 10-second delay applies only when the intent is null. Otherwise the "delay" extra
        // replaces it, defaulting to 0.
        if (LOCAL.isStarting) {
            delay = 10;
        }

        LOG.LOCAL_SERVICE("OnSTART COMMAND LOCAL SERVICE");

        boolean stop = false;
        if (intent != null) {
            stop = intent.getBooleanExtra("stop", false);
            delay = intent.getIntExtra("delay", 0);
            // Overwrites the static userID, even with null when the extra is missing. getUserID
            // then falls back to the current account.
            userID = intent.getStringExtra("userID");
        }

        if (stop) {
            busy = false;
        }

        // A repeated start cancels the previous schedule, interrupting a running poll, so only one
        // periodic check exists at a time.
        if (schedule != null) {
            schedule.cancel(true);
            connection.cancel();
        }

        int timer = 60;

        try {
            // The preference is in minutes: the default 1 gives 60 seconds and 5 gives 300. A
            // value of 0 or less runs the check only once.
            timer = 60 * PREFERENCES.INSTANCE.getInt(this, "refresh_timer", 1);
        } catch (Exception e) {
            LOG.EXCEPTION(e);
        }

        if (timer > 0) {
            schedule = scheduler.scheduleAtFixedRate(localRunnable, delay, timer, TimeUnit.SECONDS);
        } else {
            schedule = scheduler.schedule(localRunnable, delay, TimeUnit.SECONDS);
        }

        // The system does not restart the service if it is killed. A new start must come from a
        // caller such as LocalChecker.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // The periodic check and its pool threads end with the service; a new start makes a new service.
        scheduler.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void onConnectionFailed(int schedulerError, int methodType) {
        LOG.LOCAL_SERVICE("LOCALSERVICE FAILED " + schedulerError + " " + methodType);
        // Failures while local mode is starting are ignored. After that, one failed poll ends
        // local mode.
        if (!LOCAL.isStarting) {
            LOCAL.killLocal();

        }
    }

    @Override
    public void onConnectionSuccess(String response) {
        // ConnectivityRestoredEvent is posted only on the change from not local to local, not on
        // every successful poll.
        if (!LOCAL.gatewayIsLocal) {
            LOCAL.gatewayIsLocal = true;
            BusProvider.getInstance().post(new ConnectivityRestoredEvent());
        }
        LOG.LOCAL_SERVICE("RESPONSE " + response);
        // A reply of exactly "Error", while LOCAL reports nothing running, reopens the event
        // stream. Any other reply ends the starting phase.
        if (response.equals("Error") && !LOCAL.isRunning()) {
            LOG.LOCAL_SERVICE("STARTING LOCAL EVENT STREAM");
            LOCAL.isStarting = true;
            new ConnectEventStream(this).executeOnExecutor(TASK.THREAD_POOL_EXECUTOR);
        } else {
            LOCAL.isStarting = false;
        }
    }

    /**
     * Returns the userID set by the last start intent. If there is none, it looks up the current
     * account's ID and caches it in the static field.
     */
    public static String getUserID(Context context) {
        if (userID == null) {
            userID = AccountGeneral.getInstance(context).getCurrentUserId();
        }
        return userID;
    }
}
