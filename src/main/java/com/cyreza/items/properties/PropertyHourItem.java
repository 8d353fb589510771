/*
 * Shows a duration property as an unsigned hour count with one decimal followed by the localized
 * hour word. It also gives the Hours property a localized name.
 */
package com.cyreza.items.properties;

import com.cyreza.dashboard.R;
import com.cyreza.items.properties.base.PropertyTextItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.PropertyModel;

import java.util.Locale;

public class PropertyHourItem extends PropertyTextItem {

    public PropertyHourItem(Object context, PropertyModel model) {
        super(context, model);
    }

    @Override
    public String getValue(String value, boolean gui) {
        double duration = 0;
        try {
            // Non-numeric text shows as "---".
            duration = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            LOG.EXCEPTION(e);
            return "---";
        }

        // The absolute value is used, so -1.5 shows as 1.5 followed by the hour string, using the
        // default locale's decimal mark.
        return String.format(Locale.getDefault(), "%.1f " + getContext().getString(R.string.hour), Math.abs(duration));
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
        if ("Hours".equals(model.name)) return R.string.hours;
        return -1;
    }

    @Override
    public int getIconStringId() {
        return com.cyreza.lib.core.R.string.bnx_electricity;
    }
}
