/*
 * Decodes a system error payload of the form "prefix,code" into a localized label. The second
 * comma-separated field is parsed as an integer. 0 maps to no error, 1 to 8 map to specific fault
 * labels, and every other number gives unknown. A missing field or non-numeric text also gives
 * unknown. The property is named "State" from resources when the model name matches exactly.
 */
package com.cyreza.items.properties;

import com.cyreza.dashboard.R;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.PropertyModel;

public class PropertyNotificationSystemItem extends PropertyNotificationItem {

    public PropertyNotificationSystemItem(Object controller, PropertyModel model) {
        super(controller, model);
    }

    @Override
    public String getValue(String value, boolean asInt) {

        LOG.D("VAL: " + value);
        // Checked before the split, so an empty value shows "---" rather than unknown.
        if (mContext.get() == null || value.isEmpty()) return "---";

        int strId;
        try {
            String split[] = value.split(",");
            // Parsed as a decimal integer. Leading zeros and a plus sign are accepted, so "x,08"
            // and "x,+8" both give 8. Text that is not a number goes to the catch below.
            int code = Integer.parseInt(split[1]);

            LOG.D("VAL hex: " + code);
            // Matching is numeric, not textual as in the solar item, so "x,8" and "x,08" both
            // reach the internal_voltage_too_low case. Negative numbers and values above 8 reach
            // the default.
            switch (code) {
                case 0:
                    strId = R.string.no_error;
                    break;
                case 1:
                    strId = R.string.grid_not_specification;
                    break;
                case 2:
                    strId = R.string.unable_to_deliver_power;
                    break;
                case 3:
                    strId = R.string.internal_dc_bus_too_high;
                    break;
                case 4:
                    strId = R.string.internal_temp_too_high;
                    break;
                case 5:
                    strId = R.string.internal_temp_too_low;
                    break;
                case 6:
                    strId = R.string.pv_voltage_too_high;
                    break;
                case 7:
                    strId = R.string.pv_voltage_too_low;
                    break;
                case 8:
                    strId = R.string.internal_voltage_too_low;
                    break;
                default:
                    strId = R.string.unknown;
                    break;
            }

            // Only format and index errors are caught around this lookup.
            return getContext().getString(strId);

        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            // Example: "x,abc" throws a NumberFormatException and "x" an index error, and both
            // return the unknown label.
            return getContext().getString(R.string.unknown);
        }
    }

    @Override
    public String getName() {
        int nameId = getNameRes(model);
        // Any name other than exactly "State" falls back to the inherited name.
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
