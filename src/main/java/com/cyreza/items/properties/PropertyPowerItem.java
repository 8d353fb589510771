/*
 * Shows a power property as lost or detected with the electricity icon, using a parsed numeric
 * value and the asInt flag.
 */
package com.cyreza.items.properties;

import com.cyreza.dashboard.R;
import com.cyreza.items.properties.base.PropertyTextSquareLineItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.PropertyModel;

public class PropertyPowerItem extends PropertyTextSquareLineItem {

    public PropertyPowerItem(Object controller, PropertyModel model) {
        super(controller, model);
    }

    @Override
    public String getValue(String value, boolean asInt) {
        double powerValue;
        try {
            powerValue = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            LOG.EXCEPTION(e);
            powerValue = -1;
        }
        // 255 gives lost. 0, or anything else when asInt is true, gives detected. Example: "7"
        // with asInt false returns an empty string, as does unparseable text, which becomes -1.
        if (powerValue == 255.) {
            return getContext().getString(R.string.lost);
        } else if (asInt || powerValue == 0.) {
            return getContext().getString(R.string.detected);
        } else {
            return "";
        }
    }

    @Override
    public int getIconStringId() {
        return com.cyreza.lib.core.R.string.bnx_electricity;
    }
}
