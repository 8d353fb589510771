/*
 * Applies a property picked from a dialog. The picked property is stored either as a device's
 * primary property id or as the main property of a device-on-card bridge. The row is then saved
 * and a ProductChangeEvent is posted on the bus. The tapped position indexes mPropertyModels, so
 * the dialog must list the properties in that order.
 */
package com.cyreza.general.objects.selectors;

import android.content.Context;
import android.content.DialogInterface;

import com.cyreza.general.events.ProductChangeEvent;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.models.DeviceBridgeModel;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.lib.models.PropertyModel;

import java.util.ArrayList;

public class ChangePropertySelector implements DialogInterface.OnClickListener {
    protected Context mContext;
    protected ArrayList<PropertyModel> mPropertyModels;
    /**
     * This is the row id of a DeviceModel when isDevice is true, and of a DeviceBridgeModel
     * otherwise.
     */
    protected long mId;
    /**
     * The two-argument constructor keeps this false, which selects the bridge path.
     */
    protected boolean isDevice = false;

    public ChangePropertySelector(long id, ArrayList<PropertyModel> propertyModels) {
        this(false, id, propertyModels);
    }

    public ChangePropertySelector(boolean isDevice, long id, ArrayList<PropertyModel> propertyModels) {
        this.isDevice = isDevice;
        this.mId = id;
        this.mPropertyModels = propertyModels;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (isDevice) {
            LOG.D("Selected property: " + mPropertyModels.get(which).property_id);
            DeviceModel deviceModel = DeviceModel.load(DeviceModel.class, mId);
            // The device path stores only the property_id, while the bridge path stores the whole
            // PropertyModel.
            deviceModel.primaryProperty = mPropertyModels.get(which).property_id;
            deviceModel.save();
            BusProvider.getInstance().post(new ProductChangeEvent(deviceModel));
        } else {
            //Change the main property of the product on its card
            DeviceBridgeModel bridgeModel = DeviceBridgeModel.load(DeviceBridgeModel.class, mId);
            bridgeModel.mainProperty = mPropertyModels.get(which);
            bridgeModel.save();

            // The event carries the bridge, not the device, so subscribers can tell which card's
            // entry changed.
            BusProvider.getInstance().post(new ProductChangeEvent(bridgeModel));

        }


    }
}
