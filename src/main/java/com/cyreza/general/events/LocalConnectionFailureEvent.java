package com.cyreza.general.events;

/**
 * Carries no data; the event type alone tells subscribers what happened.
 */
public class LocalConnectionFailureEvent {
    public LocalConnectionFailureEvent() {
    }
}
