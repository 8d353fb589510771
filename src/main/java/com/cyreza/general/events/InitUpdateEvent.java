/*
 * Immutable event carrying two texts and an icon value, fixed in the constructor and read as
 * public fields.
 */
package com.cyreza.general.events;

public class InitUpdateEvent {
    public final String initText;
    public final String initSubText;
    public final int icon;

    public InitUpdateEvent(String initText, String initSubText, int icon) {
        this.initText = initText;
        this.initSubText = initSubText;
        this.icon = icon;
    }
}
