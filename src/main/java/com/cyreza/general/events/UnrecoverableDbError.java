package com.cyreza.general.events;

import com.cyreza.lib.models.DeviceModel;

/**
 * device is null when the failing row could not be tied to a device.
 */
public class UnrecoverableDbError {
    public final DeviceModel device;

    public UnrecoverableDbError(DeviceModel device) {
        this.device = device;
    }
}
