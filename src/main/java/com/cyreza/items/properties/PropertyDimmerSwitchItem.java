/*
 * Switch property for a dimmer where raw value 99 means on and 0 means off. The same mapping
 * labels graph points, and getOnValue supplies "99" as the value meaning on.
 */
package com.cyreza.items.properties;

import com.cyreza.dashboard.R;
import com.cyreza.items.properties.base.PropertySwitchItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.PropertyModel;

public class PropertyDimmerSwitchItem extends PropertySwitchItem {


    public PropertyDimmerSwitchItem(Object parent, PropertyModel property) {
        super(parent, property);
        LOG.D("Constructor!");
    }

    @Override
    public String getValue(String value, boolean valueOnly) {

        // A parse failure leaves dVal at -1, which matches neither state.
        double dVal = -1;
        try {
            dVal = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            LOG.EXCEPTION(e);
        }
        LOG.D("Val: " + dVal);

        if (dVal == 99.0) {
            return getContext().getString(R.string.on);
        } else if (valueOnly || (dVal == 0.0)) {
            return getContext().getString(R.string.off);
        }
        else
        {
            return "";
        }
    }

    @Override
    public String getGraphFormattedValue(float value) {
        // Graph points get a label only at exactly 99 or 0. Intermediate dim levels show an empty
        // label.
        if (value == 99.0f) {
            return getContext().getString(R.string.on);
        } else if (value == 0.0f) {
            return getContext().getString(R.string.off);
        }
        else {
            return "";
        }
    }

    @Override
    public String getOnValue() {
        // This string must stay in step with the 99 checks above, or on would read as blank.
        return "99";
    }
}
