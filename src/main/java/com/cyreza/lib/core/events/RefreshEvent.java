package com.cyreza.lib.core.events;

/**
 * Asks the home screen to start a refresh. Carries no data.
 */
public class RefreshEvent {
    public RefreshEvent() {
    }
}
