/*
 * Event with no data that signals the install next button was pressed.
 */
package com.cyreza.install.events;

public class InstallNextPressedEvent {
    public InstallNextPressedEvent() {
    }
}
