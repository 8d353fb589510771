package com.cyreza.general.events;

import com.cyreza.lib.models.DeviceBridgeModel;
import com.cyreza.lib.models.DeviceModel;

/**
 * Holds either a device or a card bridge; the other field stays null.
 */
public class ProductChangeEvent {
    public final DeviceModel device;
    public final DeviceBridgeModel bridge;

    public ProductChangeEvent(DeviceModel device) {
        this.device = device;
        this.bridge = null;
    }

    public ProductChangeEvent(DeviceBridgeModel bridge) {
        this.device = null;
        this.bridge = bridge;
    }
}
