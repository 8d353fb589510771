/*
 * Uses the inherited hex-hundredths decoding but shows the result with one decimal and a degrees
 * Celsius unit.
 */
package com.cyreza.items.properties;

import com.cyreza.lib.core.R;
import com.cyreza.lib.models.PropertyModel;

import java.util.Locale;

public class PropertyDebugTemperatureItem extends PropertyDebugFloatingItem {


    public PropertyDebugTemperatureItem(Object parent, PropertyModel property) {
        super(parent, property);
    }

    @Override
    public String getValue(String value, boolean valueOnly) {
        String result;
        try {
            if (value.length() < 2) {
                return value;
            }

            long val = Long.parseLong(value.substring(2), 16);
            double dVal = val / 100.0;
            // "0x0924" gives 2340, then 23.40, shown as "23.4 °C". The decimal separator follows
            // the default locale.
            result = String.format(Locale.getDefault(), "%.1f %s", dVal, "°C");

        } catch (NumberFormatException e) {
            // This version returns "---" without logging the exception.
            result = "---";
        }

        return result;
    }



    @Override
    public int getIconStringId() {
        return R.string.bnx_temperature;
    }


}
