/*
 * Immutable event carrying a property name and an icon string id, both in public final fields.
 */
package com.cyreza.general.events;

public class PropertyHistoryUnsupportedEvent {
    public final String name;
    public final int iconStringId;

    public PropertyHistoryUnsupportedEvent(String name, int iconStringId) {
        this.name = name;
        this.iconStringId = iconStringId;
    }
}
