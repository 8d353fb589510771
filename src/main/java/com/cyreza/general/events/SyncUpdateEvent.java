/*
 * Immutable event carrying one SYNC.AUTHORITY value in a public final field.
 */
package com.cyreza.general.events;

import com.cyreza.general.SYNC;

public class SyncUpdateEvent {
    public final SYNC.AUTHORITY authority;

    public SyncUpdateEvent(SYNC.AUTHORITY authority) {
        this.authority = authority;
    }
}
