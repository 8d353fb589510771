/*
 * Turns an appliance state payload of the form "prefix,number" into a localized status label, and
 * names the property from the "state" resource when the model name is exactly "State". getValue
 * splits the value on commas and parses the second field as an integer. It maps 1 to 4 onto the
 * idle, sweep, mppt and shutdown2 labels, and any other number or any parse failure gives the
 * unknown label.
 */
package com.cyreza.items.properties;

import com.cyreza.dashboard.R;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.PropertyModel;

public class PropertyNotificationApplianceItem extends PropertyNotificationItem {

    public PropertyNotificationApplianceItem(Object controller, PropertyModel model) {
        super(controller, model);
    }

    @Override
    public String getValue(String value, boolean asInt) {
        LOG.D("VAL: " + value);
        // A missing context or an empty value returns the "---" placeholder before any parsing or
        // resource lookup.
        if (mContext.get() == null || value.isEmpty()) return "---";

        String result;
        try {
            String split[] = value.split(",");
            // Example: "x,3" gives 3 and the mppt label. "x" on its own throws an index error and
            // "x,a" a format error, and the broad catch below turns both into unknown.
            int val = Integer.parseInt(split[1]);
            LOG.D("VAL: " + val);
            switch (val) {
                case 1:
                    result = getContext().getString(R.string.idle);
                    break;
                case 2:
                    result = getContext().getString(R.string.sweep);
                    break;
                case 3:
                    result = getContext().getString(R.string.mppt);
                    break;
                case 4:
                    result = getContext().getString(R.string.shutdown2);
                    break;
                default:
                    result = getContext().getString(R.string.unknown);
                    break;
            }
        } catch (Exception e) {
            result = getContext().getString(R.string.unknown);
        }

        return result;

    }

    @Override
    public String getName() {
        int nameId = getNameRes(model);
        // getNameRes returns -1 for any other name, and that falls back to the inherited name.
        return nameId > 0 ? getContext().getString(nameId) : super.getName();
    }

    public static int getNameRes(PropertyModel model) {
        if ("State".equals(model.name)) {
            return R.string.state;
        } else {
            return -1;
        }
    }
}
