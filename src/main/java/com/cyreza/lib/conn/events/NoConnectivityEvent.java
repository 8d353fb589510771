package com.cyreza.lib.conn.events;

/**
 * Instances are interchangeable; only the class type tells listeners what happened.
 */
public class NoConnectivityEvent {
    // this event has no attributes but serves as a simple way to send some "data" to listeners
}
