/*
 * Event object with no fields; creating one writes a debug log line.
 */
package com.cyreza.lib.conn.events;

import com.cyreza.lib.LOG;

public class ConnectivityRestoredEvent {
    public ConnectivityRestoredEvent(){
        LOG.D("CONNECTIVITY RESTORED EVENT CREATED");
    }
}
