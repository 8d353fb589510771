package com.cyreza.general.events;

import com.cyreza.lib.models.DeviceModel;

/**
 * Copies id, name and status from the device. The changed flags start false and are set by the
 * poster.
 */
public class DeviceUpdateEvent {
    public final int id;
    public final String name;
    public final int status;
    public boolean nameChanged;
    public boolean imageChanged;
    public boolean statusChanged;

    public DeviceUpdateEvent(DeviceModel device) {
        this.id = device.device_id;
        this.name = device.name;
        this.status = device.status;
    }
}
