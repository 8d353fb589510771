/*
 * Shows a motion-sensor property as detected or idle text, both for the current value and for
 * graph labels. It also gives the Movement property a localized name.
 */
package com.cyreza.items.properties;

import com.cyreza.dashboard.R;
import com.cyreza.items.properties.base.PropertyTextSquareLineItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.PropertyModel;

public class PropertyMovementItem extends PropertyTextSquareLineItem {

    public PropertyMovementItem(Object context, PropertyModel model) {
        super(context, model);
    }

    @Override
    public String getValue(String value, boolean gui) {
        // -1 stays on a parse failure, which reads as idle in the GUI and as empty text elsewhere.
        double movement = -1;
        try {
            movement = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            LOG.EXCEPTION(e);
        }

        if (movement == 255)
            return getContext().getString(R.string.detected);
        else if (gui || movement == 0)
            return getContext().getString(R.string.idle);
        else
            return "";
    }

    @Override
    public String getGraphFormattedValue(float value) {
        // Graph labels name only 255 and 0; intermediate points such as 127.5 get an empty label,
        // with no GUI fallback.
        if (value == 255)
            return getContext().getString(R.string.detected);
        else if (value == 0)
            return getContext().getString(R.string.idle);
        else
            return "";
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
        // Exact, case-sensitive match on the name.
        if ("Movement".equals(model.name)) return R.string.movement_property;
        return -1;
    }

    @Override
    public int getIconStringId() {
        return com.cyreza.lib.core.R.string.bnx_sensor;
    }
}
