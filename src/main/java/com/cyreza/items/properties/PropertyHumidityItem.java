/*
 * Shows a humidity property as a whole percentage with water colors and a humidity icon. Any
 * property named humidity, regardless of case, gets a localized label.
 */
package com.cyreza.items.properties;

import androidx.core.content.ContextCompat;

import com.cyreza.dashboard.R;
import com.cyreza.items.properties.base.PropertyTextLineItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.PropertyModel;

import java.util.Locale;

public class PropertyHumidityItem extends PropertyTextLineItem {

    public PropertyHumidityItem(Object context, PropertyModel model) {
        super(context, model);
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
        // Lower-casing lets Humidity and HUMIDITY match as well.
        if ("humidity".equals(model.name.toLowerCase())) return R.string.humidity;
        return -1;
    }

    @Override
    public String getValue(String value, boolean gui) {
        // -1.0 marks a failed parse, so a real reading of exactly -1 is treated the same way in
        // GUI mode.
        double humidity = -1.0;
        try {
            humidity = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            LOG.EXCEPTION(e);
        }

        // Only the GUI gets the placeholder; other callers receive "-1%" for a failed parse.
        if (gui && humidity == -1.0)
            return "---";
        // %% prints a literal percent sign, and 45.6 rounds to "46%".
        return String.format(Locale.getDefault(), "%.0f%%", humidity);
    }

    @Override
    public String getGraphFormattedValue(float value) {
        // Graph labels use the same whole-percent form.
        return String.format(Locale.getDefault(), "%.0f%%", value);
    }

    @Override
    public int getColor() {
        return ContextCompat.getColor(getContext(), com.cyreza.lib.core.R.color.prop_water);
    }

    @Override
    public int getColorSecondary() {
        return ContextCompat.getColor(getContext(), com.cyreza.lib.core.R.color.prop_water_secondary);
    }

    @Override
    public int getIconStringId() {
        return com.cyreza.lib.core.R.string.bnx_humidity;
    }
}
