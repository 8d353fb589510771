/*
 * Formats carbon dioxide or VOC readings as whole ppm without sign. The two names are localized by
 * an exact-case match on the property name, and both share one icon.
 */
package com.cyreza.items.properties;

import com.cyreza.dashboard.R;
import com.cyreza.items.properties.base.PropertyTextLineItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.PropertyModel;

import java.util.Locale;

public class PropertyCO2Item extends PropertyTextLineItem {

    public PropertyCO2Item(Object parent, PropertyModel property) {
        super(parent, property);
    }

    @Override
    public String getValue(String value, boolean valueOnly) {
        double dVal = 0;

        try {
            dVal = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            LOG.EXCEPTION(e);
            // An unparseable reading shows "---" instead of a number.
            return "---";
        }

        // Rounds to a whole number, so "412.6" gives "413 ppm". The sign is dropped.
        return String.format(Locale.getDefault(), "%.0f ppm", Math.abs(dVal));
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

        // Matching is case-sensitive, so "co2" gives -1. A switch on a String throws
        // NullPointerException when the name is null.
        switch (model.name)
        {
            case "CO2":
                return R.string.co2;

            case "VOC":
                return R.string.voc;
        }

        return -1;

    }

    @Override
    public int getIconStringId() {
        // Both CO2 and VOC properties use this icon.
        return com.cyreza.lib.core.R.string.bnx_co2;
    }
}
