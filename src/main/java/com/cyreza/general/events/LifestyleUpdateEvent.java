/*
 * Immutable event carrying a single lifestyle id in a public final field.
 */
package com.cyreza.general.events;

public class LifestyleUpdateEvent {
    public final int lifestyleId;

    public LifestyleUpdateEvent(int lifestyleId) {
        this.lifestyleId = lifestyleId;
    }
}
