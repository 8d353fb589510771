/*
 * Immutable event pairing a DeviceModel with an int position, both fixed at construction in public
 * final fields.
 */
package com.cyreza.general.events;

import com.cyreza.lib.models.DeviceModel;

public class ProductNewEvent {
    public final DeviceModel device;
    public final int position;

    public ProductNewEvent(DeviceModel device, int position) {
        this.device = device;
        this.position = position;
    }
}
