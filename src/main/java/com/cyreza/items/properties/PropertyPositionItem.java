/*
 * A lock spinner property whose values read as open or closed. It uses the key icon and takes its
 * spinner choices from the position options array.
 */
package com.cyreza.items.properties;

import com.cyreza.dashboard.R;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.PropertyModel;

public class PropertyPositionItem extends PropertyLockSpinnerItem {

    public PropertyPositionItem(Object controller, PropertyModel model) {
        super(controller, model);
    }

    @Override
    public String getValue(String value, boolean asInt) {
        double lockValue;
        try {
            lockValue = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            LOG.EXCEPTION(e);
            lockValue = -1;
        }
        // 255 reads as open. 0, or any non-255 value when asInt is true, reads as closed.
        // Unparseable text becomes -1 and, with asInt false, yields an empty string.
        if (lockValue == 255.) {
            return getContext().getString(R.string.open);
        } else if (asInt || lockValue == 0.) {
            return getContext().getString(R.string.closed);
        } else {
            return "";
        }
    }

    @Override
    public int getIconStringId() {
        return com.cyreza.lib.core.R.string.bnx_key;
    }

    @Override
    public int getOptionsArrayId() {
        return R.array.property_position_options;
    }
}
