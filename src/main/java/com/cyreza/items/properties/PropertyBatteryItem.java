/*
 * Formats a battery level as a percentage and picks one of four battery icons from the raw value.
 * The name is localized when the property is called "battery".
 */
package com.cyreza.items.properties;

import com.cyreza.dashboard.R;
import com.cyreza.items.properties.base.PropertyTextLineItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.PropertyModel;

import java.text.DecimalFormat;
import java.util.Locale;

public class PropertyBatteryItem extends PropertyTextLineItem {


    /**
     * Keeps at most one decimal, so 87.46 formats as "87.5".
     */
    DecimalFormat formatter = new DecimalFormat("#.#");

    public PropertyBatteryItem(Object parent, PropertyModel property) {
        super(parent, property);
    }



    @Override
    public String getName() {
        int res = getNameRes(model);
        // getNameRes returns -1 when there is no match, which falls back to the superclass name.
        if (res > 0) {
            return getContext().getString(res);
        }

        return super.getName();
    }

    public static int getNameRes(PropertyModel model) {
        // The match ignores case, so "Battery" and "BATTERY" both match.
        if (model.name.equalsIgnoreCase("battery"))
        {
            return R.string.battery;
        }
        return -1;
    }

    @Override
    public String getValue(String value, boolean valueOnly) {
        double dVal = 0;

        try {
            // A parse failure leaves dVal at 0, which then shows as "0%".
            dVal = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            LOG.EXCEPTION(e);
        }

        if (valueOnly) {
            // valueOnly skips the range check and rounds to a whole number. "150" gives "150%" and
            // "-12.6" gives "13%".
            return String.format(Locale.getDefault(), "%.0f%s", Math.abs(dVal), "%");
        } else {
            // When valueOnly is false, readings outside 0–100 show as an empty string.
            if (dVal > 100 || dVal < 0)
            {
                return "";
            }
            return formatter.format(Math.abs(dVal)) + "%";
        }

    }


    @Override
    public int getIconStringId() {
        // The icon comes from the raw model value, not from the formatted text.
        return getIcon(model.value);
    }

    public static int getIcon(String val)
    {
        int value = -1;
        try {
            // Only integers parse here. "87.5" throws and gets the error icon, even though
            // getValue formats it fine.
            value = Integer.parseInt(val);

        } catch (NumberFormatException e)
        {
            return com.cyreza.lib.core.R.string.bnx_battery_error;
        }

        // 66 and above is high and 33 to 65 is medium. Anything lower, including negatives, is
        // low.
        if (value >= 66)
        {
            return com.cyreza.lib.core.R.string.bnx_battery_high;
        } else if (value >= 33)
        {
            return com.cyreza.lib.core.R.string.bnx_battery_medium;
        } else
        {
            return com.cyreza.lib.core.R.string.bnx_battery_low;
        }
    }
}
