/*
 * Shows a light-level property. The raw value gets a percent sign and graph values are trimmed to
 * five decimals. The icon depends on the device type. Names licht or light, in any case, get a
 * localized label.
 */
package com.cyreza.items.properties;

import androidx.core.content.ContextCompat;

import com.cyreza.items.properties.base.PropertyTextLineItem;
import com.cyreza.lib.core.R;
import com.cyreza.lib.models.PropertyModel;

import java.text.DecimalFormat;

public class PropertyLightItem extends PropertyTextLineItem {

    /**
     * Used only for graph labels; getValue does no formatting.
     */
    private DecimalFormat formatter = new DecimalFormat("#.#####");

    public PropertyLightItem(Object context, PropertyModel model) {
        super(context, model);
    }

    @Override
    public String getValue(String value, boolean gui) {
        // The raw string is not parsed, so "42.0" shows as "42.0%" and null as "null%".
        return value + "%";
    }

    @Override
    public String getGraphFormattedValue(float value) {
        // Example: 33.333333f prints as "33.33333%".
        return formatter.format(value) + "%";
    }

    @Override
    public int getIconStringId() {

        // device type 6 is a lux sensor
        if (model.device != null && model.device.type == 6) {
            return R.string.bnx_sun;
        } else {
            return R.string.bnx_light;
        }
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
        // Lower-casing lets Licht, LIGHT and similar spellings match.
        String name = model.name.toLowerCase();
        switch (name) {
            case "licht":
            case "light": return com.cyreza.dashboard.R.string.light;
        }
        return -1;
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
