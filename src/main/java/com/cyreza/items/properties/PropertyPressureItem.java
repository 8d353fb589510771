/*
 * Displays an air pressure property in kPa with one decimal place. It names the property from
 * resources when the model name is "airpressure" in any letter case, and binds the icon with an
 * icon font.
 */
package com.cyreza.items.properties;

import com.cyreza.dashboard.R;
import com.cyreza.items.properties.base.PropertyTextLineItem;
import com.cyreza.items.viewholders.property.PropertyTextViewHolder;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.PropertyModel;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import java.util.Locale;

public class PropertyPressureItem extends PropertyTextLineItem {

    public PropertyPressureItem(Object controller, PropertyModel model) {
        super(controller, model);
    }

    @Override
    public String getName() {
        int nameId = getNameRes(model);
        return nameId > 0 ? getContext().getString(nameId) : super.getName();
    }

    public static int getNameRes(PropertyModel model) {
        // toLowerCase lets "AirPressure" and "AIRPRESSURE" match, and it uses the default locale.
        if ("airpressure".equals(model.name.toLowerCase())) {
            return R.string.air_pressure;
        } else {
            return -1;
        }
    }

    @Override
    public void onBindViewHolder(PropertyTextViewHolder holder) {
        // Sets the mdi icon font on the holder's icon view first, then lets the inherited binding
        // run.
        CalligraphyUtils.applyFontToTextView(getContext(), holder.icon, "fonts/mdi-font.ttf");
        super.onBindViewHolder(holder);
    }

    @Override
    public String getValue(String value, boolean asInt) {
        double val;
        try {
            val = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            LOG.EXCEPTION(e);
            // NaN survives Math.abs and is formatted as text, so bad input still yields a string
            // ending in " kPa".
            val = Double.NaN;
        }
        // Math.abs drops the sign, so "-101.33" shows as "101.3 kPa", and the decimal separator
        // follows the default locale.
        return String.format(Locale.getDefault(), "%.1f kPa", Math.abs(val));
    }

    @Override
    public String getGraphFormattedValue(float value) {
        return String.format(Locale.getDefault(), "%.1f kPa", Math.abs(value));
    }

    @Override
    public int getIconStringId() {
        return com.cyreza.lib.core.R.string.mdi_gauge;
    }
}
