/*
 * Shows a frequency property as its absolute value with one decimal and an Hz suffix, and gives
 * the Frequency property a localized name.
 */
package com.cyreza.items.properties;

import com.cyreza.dashboard.R;
import com.cyreza.items.properties.base.PropertyTextLineItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.PropertyModel;

import java.util.Locale;

public class PropertyFrequencyItem extends PropertyTextLineItem {

    public PropertyFrequencyItem(Object context, PropertyModel model) {
        super(context, model);
    }

    @Override
    public String getValue(String value, boolean gui) {
        double pressure = 0;
        try {
            // Non-numeric text shows as "---".
            pressure = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            LOG.EXCEPTION(e);
            return "---";
        }

        // The sign is dropped and the default locale sets the decimal mark, so -49.96 gives
        // "50.0Hz", or "50,0Hz" in a comma locale.
        return String.format(Locale.getDefault(), "%.1fHz", Math.abs(pressure));
    }

    @Override
    public String getName() {
        int res = getNameRes(model);
        if (res > 0) {
            return getContext().getString(res);
        }
        return super.getName();
    }

    public static int getNameRes(PropertyModel model) {
        if ("Frequency".equals(model.name)) return R.string.frequency;
        return -1;
    }

    @Override
    public int getIconStringId() {
        return com.cyreza.lib.core.R.string.bnx_electricity;
    }
}
