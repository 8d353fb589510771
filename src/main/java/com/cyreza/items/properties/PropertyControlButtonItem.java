/*
 * On/off control property in a square text layout. Its raw value 255 means on and 0 means off.
 * Known names (panic, button, switch, heating) get localized labels, and heating gets a fire icon.
 * The static getNameRes and getIcon helpers repeat the instance logic for callers without an
 * instance.
 */
package com.cyreza.items.properties;

import com.cyreza.dashboard.R;
import com.cyreza.items.properties.base.PropertyTextSquareLineItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.PropertyModel;

public class PropertyControlButtonItem extends PropertyTextSquareLineItem {


    public PropertyControlButtonItem(Object parent, PropertyModel property) {
        super(parent, property);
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

        // The name is lower-cased first, so matching ignores case. Unknown names give -1 and fall
        // back to the superclass name.
        switch (model.name.toLowerCase())
        {
            case "panic":
                return R.string.panic;

            case "button":
                return R.string.button;

            case "switch":
                return R.string.switch_property;

            case "heating":
                return R.string.prop_heating;
        }

        return -1;
    }

    @Override
    public String getValue(String value, boolean valueOnly) {
        // A parse failure leaves dVal at -1, which is neither on nor off.
        double dVal = -1;
		try {
            dVal = Double.parseDouble(value);
        } catch (NumberFormatException e) {
			LOG.EXCEPTION(e);
        }

        // With valueOnly, every value other than 255, including -1 from a bad parse, shows as off.
        // Without it, "128" shows "---".
        if (dVal == 255.0) {
            return getContext().getString(R.string.on);
        } else if (valueOnly || (dVal == 0.0)) {
            return getContext().getString(R.string.off);
        }
        else
        {
            return "---";
        }
    }

    @Override
    public int getIconStringId() {
        // This check has to match the static getIcon(PropertyModel), so instance and static
        // callers get the same glyph.
        if (model.name.equalsIgnoreCase("heating")) {
            return com.cyreza.lib.core.R.string.bnx_fire;
        }
        return com.cyreza.lib.core.R.string.bnx_sensor;
    }

    public static int getIcon(PropertyModel model) {
        if (model.name.equalsIgnoreCase("heating")) {
            return com.cyreza.lib.core.R.string.bnx_fire;
        }
        return getIcon();
    }

    public static int getIcon() {
        return com.cyreza.lib.core.R.string.bnx_sensor;
    }
}
