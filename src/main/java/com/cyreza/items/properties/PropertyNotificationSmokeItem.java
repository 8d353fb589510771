/*
 * Maps a raw smoke sensor value, compared as exact text, to an idle, detected, alarm test or
 * unknown label. It names the property from resources when the model name is exactly "Smoke".
 */
package com.cyreza.items.properties;

import com.cyreza.dashboard.R;
import com.cyreza.lib.models.PropertyModel;

public class PropertyNotificationSmokeItem extends PropertyNotificationItem {

    public PropertyNotificationSmokeItem(Object controller, PropertyModel model) {
        super(controller, model);
    }

    @Override
    public String getValue(String value, boolean asInt) {

        if (mContext.get() == null || value.isEmpty()) return "---";

        String result;
        // Matching is on the exact text, with no parsing, so "00" or " 1" fall to unknown. 0, 254
        // and 255 share the idle label, and 1 and 2 share the detected label.
        switch (value) {
            case "0":
            case "254":
            case "255":
                result = getContext().getString(R.string.idle);
                break;
            case "1":
            case "2":
                result = getContext().getString(R.string.detected);
                break;
            case "3":
                result = getContext().getString(R.string.alarm_test);
                break;
            default:
                result = getContext().getString(R.string.unknown);
                break;
        }

        return result;
    }

    @Override
    public String getName() {
        int nameId = getNameRes(model);
        return nameId > 0 ? getContext().getString(nameId) : super.getName();
    }

    public static int getNameRes(PropertyModel model) {
        if ("Smoke".equals(model.name)) {
            return R.string.smoke;
        } else {
            return -1;
        }
    }
}
