/*
 * Formats a current reading as amps with one decimal place, always dropping the sign.
 */
package com.cyreza.items.properties;

import com.cyreza.items.properties.base.PropertyTextLineItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.R;
import com.cyreza.lib.models.PropertyModel;

import java.util.Locale;

public class PropertyAmpItem extends PropertyTextLineItem {


    public PropertyAmpItem(Object parent, PropertyModel property) {
        super(parent, property);
    }


    @Override
    public String getValue(String value, boolean valueOnly) {
        double dVal;
		try {
            dVal = Double.parseDouble(value);
        } catch (NumberFormatException e) {
			LOG.EXCEPTION(e);
            // The "---" placeholder stands in for an unreadable reading.
            return "---";
        }

        // For example "-2.36" becomes "2.4A" in a locale that uses a dot. The decimal separator
        // follows the default locale.
        return String.format(Locale.getDefault(), "%.1fA", Math.abs(dVal));
    }



    @Override
    public int getIconStringId() {
        return R.string.bnx_electricity;
    }
}
