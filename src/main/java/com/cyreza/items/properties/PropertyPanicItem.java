/*
 * Shows a panic property as a detected or inactive label with the alarm icon. It names the
 * property from resources when the model name is exactly "Panic".
 */
package com.cyreza.items.properties;

import com.cyreza.dashboard.R;
import com.cyreza.items.properties.base.PropertyTextSquareLineItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.PropertyModel;

public class PropertyPanicItem extends PropertyTextSquareLineItem {

    public PropertyPanicItem(Object controller, PropertyModel model) {
        super(controller, model);
    }

    @Override
    public String getName() {
        int nameId = getNameRes(model);
        return nameId > 0 ? getContext().getString(nameId) : super.getName();
    }

    public static int getNameRes(PropertyModel model) {
        if ("Panic".equals(model.name)) {
            return R.string.panic;
        } else {
            return -1;
        }
    }

    @Override
    public String getValue(String value, boolean asInt) {
        double alarmValue;
        try {
            // Unparseable text is logged and replaced with -1, which matches neither 255 nor 0.
            alarmValue = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            LOG.EXCEPTION(e);
            alarmValue = -1;
        }
        // 255 gives detected. 0 gives inactive, and so does any other value when asInt is true.
        // Otherwise the result is an empty string, for example "12" with asInt false.
        if (alarmValue == 255.) {
            return getContext().getString(R.string.detected);
        } else if (asInt || alarmValue == 0.) {
            return getContext().getString(R.string.inactive);
        } else {
            return "";
        }
    }

    @Override
    public int getIconStringId() {
        return com.cyreza.lib.core.R.string.bnx_alarm;
    }
}
