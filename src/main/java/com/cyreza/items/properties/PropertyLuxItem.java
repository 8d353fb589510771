/*
 * Property item for illuminance readings: it appends the lux unit to raw text values and to chart
 * values, and supplies the sun icon and the light colors from the core resources.
 */
package com.cyreza.items.properties;

import androidx.core.content.ContextCompat;

import com.cyreza.items.properties.base.PropertyTextLineItem;
import com.cyreza.lib.core.R;
import com.cyreza.lib.models.PropertyModel;

import java.text.DecimalFormat;

public class PropertyLuxItem extends PropertyTextLineItem {

    /**
     * The pattern #.# keeps at most one decimal and drops a trailing zero, e.g. 12.34f gives
     * "12.3" and 12.0f gives "12".
     */
    private DecimalFormat formatter = new DecimalFormat("#.#");

    public PropertyLuxItem(Object context, PropertyModel model) {
        super(context, model);
    }

    @Override
    public String getValue(String value, boolean gui) {
        // The value is shown as received, e.g. "350" gives "350 lx".
        return value + " lx";
    }

    @Override
    public String getGraphFormattedValue(float value) {
        return formatter.format(value) + " lx";
    }

    @Override
    public int getIconStringId() {
        return R.string.bnx_sun;
    }

    @Override
    public int getColor() {
        return ContextCompat.getColor(getContext(), R.color.prop_light);
    }

    @Override
    public int getColorSecondary() {
        return ContextCompat.getColor(getContext(), R.color.prop_light_secondary);
    }
}
