/*
 * Immutable event holding one DeviceModel reference in a public final field.
 */
package com.cyreza.general.events;

import com.cyreza.lib.models.DeviceModel;

public class ProductRemoveEvent {
    public final DeviceModel device;

    public ProductRemoveEvent(DeviceModel device) {
        this.device = device;
    }
}
