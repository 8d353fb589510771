package com.cyreza.local;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyreza.general.General;
import com.cyreza.lib.CONNECTIONS;
import com.cyreza.lib.LOCAL;
import com.cyreza.lib.LOG;
import com.cyreza.lib.conn.events.ConnectivityRestoredEvent;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.core.events.RefreshEvent;

/**
 * Class to react to connectivity state changes
 */
public class WifiChecker extends BroadcastReceiver {
    static CONNECTIONS.ConnState state;

    /**
     * On a connectivity change the local mode is reset, and started again when connected via WiFi
     *
     * @param context the application context
     * @param intent  the intent with the information about the connectivity change
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        CONNECTIONS.ConnState newState = CONNECTIONS.getState(context);
        LOG.D("New State: " + newState.name());
        if (!LOCAL.isStarting) {
            LOCAL.killLocal();
            BusProvider.getInstance().post(new RefreshEvent());
        } else {
            if (state != newState) {
                LOG.D("State: " + (state != null ? state.name() : "null") + ". NewState: " + newState.name());
                if (state == CONNECTIONS.ConnState.NONE) {
                    BusProvider.getInstance().post(new ConnectivityRestoredEvent());
                }
                state = newState;
            }
        }
        if (newState == CONNECTIONS.ConnState.WIFI) {
            General.startLocalMode(context);
        }
    }

}
