package com.cyreza.general.events;

/**
 * icon is the string resource that names the drawer item.
 */
public class OpenNavigationItemEvent {
    public final int icon;

    public OpenNavigationItemEvent(int icon) {
        this.icon = icon;
    }
}
