/*
 * Door or contact sensor shown in a square text layout. Raw 255 reads as open and 0 as closed. The
 * name is a generic door label for one display type, a localized "external" for that exact name,
 * and otherwise the superclass name.
 */
package com.cyreza.items.properties;

import com.cyreza.dashboard.R;
import com.cyreza.items.properties.base.PropertyTextSquareLineItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.PropertyModel;

public class PropertyDoorSensorItem extends PropertyTextSquareLineItem {


    public PropertyDoorSensorItem(Object parent, PropertyModel property) {
        super(parent, property);
    }

    @Override
    public String getValue(String value, boolean valueOnly) {
        LOG.PROPERTY("Value: " + value);
        double dVal = -1;
        try {
            // A parse failure leaves dVal at -1, which is neither open nor closed.
            dVal = Double.parseDouble(value);
        } catch (NumberFormatException e) {
			LOG.EXCEPTION(e);
        }

        // With valueOnly, every value other than 255 reads as closed. Otherwise "128" shows "".
        if (dVal == 255.0) {
            return getContext().getString(R.string.open);
        } else if (valueOnly || (dVal == 0.0)) {
            return getContext().getString(R.string.closed);
        }
        else {
            return "";
        }
    }

    @Override
    public String getName() {

        // Door sensor display type always uses the generic door name
        if (model.displayType == 15) {
            return mContext.get().getResources().getString(R.string.door);
        }

        // getNameRes tests display type 15 again, so static callers get the same door name as this
        // method.
        int res = getNameRes(model);
        if (res > 0) {
            return getContext().getString(res);
        }
        return super.getName();

    }

    public static int getNameRes(PropertyModel model) {
        // Door sensor display type always uses the generic door name
        if (model.displayType == 15) {
            return R.string.door;
        }

        // Only these two spellings match. "EXTERNAL" returns -1 and falls back to the superclass
        // name.
        switch (model.name) {
            case "External":
            case "external":
                return R.string.external;
        }

        return -1;
    }

    @Override
    public int getIconStringId() {
        return com.cyreza.lib.core.R.string.bnx_sensor;
    }
}
