/*
 * Immutable event carrying one device id in a public final field.
 */
package com.cyreza.general.events;

public class ProductRefreshFinishedEvent {
    public final int deviceId;

    public ProductRefreshFinishedEvent(int deviceId) {
        this.deviceId = deviceId;
    }
}
