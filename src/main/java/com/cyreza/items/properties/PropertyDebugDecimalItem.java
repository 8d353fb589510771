/*
 * Shows a hex value as a decimal number, skipping its first two characters, such as a "0x" prefix.
 */
package com.cyreza.items.properties;

import com.cyreza.items.properties.base.PropertyTextItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.R;
import com.cyreza.lib.models.PropertyModel;

public class PropertyDebugDecimalItem extends PropertyTextItem {


    public PropertyDebugDecimalItem(Object parent, PropertyModel property) {
        super(parent, property);
    }



    @Override
    public String getValue(String value, boolean valueOnly) {
        String result = "---";

        try {
            // "0x1F" parses "1F" as 31 and shows "31". A string shorter than two characters, or a
            // number beyond int range, throws and leaves "---".
            int val = Integer.parseInt(value.substring(2), 16);
            result = Integer.toString(val);
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            LOG.EXCEPTION(e);
        }

        return result;
    }




    @Override
    public int getIconStringId() {
        return R.string.bnx_cog;
    }


}
