/*
 * Immutable event carrying a boxed Long id, which unlike a primitive long may be null.
 */
package com.cyreza.general.events;

public class VoiceRemoveEvent {
    public final Long id;

    public VoiceRemoveEvent(Long id) {
        this.id = id;
    }
}
