/*
 * Otto event bus whose register, unregister and post each run on the Android main thread. On the
 * main thread they call the parent Bus at once. From any other thread they are queued to a
 * main-looper Handler and run later, after the caller returns. Null posts are dropped, and a
 * RuntimeException from posting is printed rather than thrown.
 */
package com.cyreza.lib.core.bus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class MainThreadBus extends Bus {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public MainThreadBus(ThreadEnforcer enforcer, String identifier) {
        super(enforcer, identifier);
    }

    @Override
    public void register(final Object object) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Exceptions from a registration made directly here are printed and swallowed, so the
            // caller never sees them.
            try {
                super.register(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mHandler.post(() -> super.register(object));
        }
    }

    @Override
    public void unregister(final Object object) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.unregister(object);
        } else {
            mHandler.post(() -> super.unregister(object));
        }
    }

    private void busPost(final Object object){
        if(object != null) {
            try {
                super.post(object);
            } catch (RuntimeException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void post(final Object object) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            busPost(object);
        } else {
            mHandler.post(() -> busPost(object));
        }
    }
}
