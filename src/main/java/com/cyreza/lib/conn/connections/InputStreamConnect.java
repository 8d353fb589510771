/*
 * Fetches a response as an InputStream without an account. It overrides the whole connect step, so
 * method, api and type never reach CONNECTIONS.GetInputStreamConnect; only url, callback and
 * authenticated do.
 */
package com.cyreza.lib.conn.connections;

import android.content.Context;

import com.cyreza.lib.CONNECTIONS;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.listeners.SimpleConnectionListener;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Class used to connect
 */
public class InputStreamConnect extends Connect<InputStream> {

    public InputStreamConnect(Context context, String instance, SimpleConnectionListener<InputStream> listener) {
        super(context, InputStream.class, instance, listener);
    }

    @Override
    protected void connect(Context context, int errorType) {
        if (CONNECTIONS.hasInternet(context)) {
            // Same limit as the base class: three attempts per execute().
            if (retries++ < 3) {
                // As in the base, token resets are counted per request started
                authRetries = 0;
                connection = CONNECTIONS.GetInputStreamConnect(context, url, GetFutureCallback(), authenticated);
            } else {
                onConnectionFailed(errorType, 0);
            }
        } else {
            LOG.CONNECTION("'" + instance + "':NO INTERNET FOUND");
            // Report the missing connectivity after a short delay
            final Timer timer = new Timer();
            // The failure is reported on the Timer's background thread after 500 ms, not on the
            // calling thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        onConnectionFailed(2, 0);
                    } finally {
                        // Placed in finally so the Timer thread stops even when onConnectionFailed
                        // throws.
                        timer.cancel();
                    }
                }
            }, 500L);
        }
    }
}
