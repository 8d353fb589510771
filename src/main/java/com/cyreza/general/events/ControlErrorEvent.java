/*
 * Bundles a device, one of its properties and an integer error code into one bus message. All
 * three fields are final and set only by the constructor.
 */
package com.cyreza.general.events;

import com.cyreza.lib.models.DeviceModel;
import com.cyreza.lib.models.PropertyModel;

public class ControlErrorEvent {
    public final DeviceModel device;
    public final PropertyModel property;
    public final int errorCode;

    public ControlErrorEvent(DeviceModel device, PropertyModel property, int errorCode) {
        this.device = device;
        this.property = property;
        this.errorCode = errorCode;
    }
}
