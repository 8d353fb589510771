/*
 * Decodes a hex value, after its first two characters, as a count of hundredths and shows it as a
 * plain decimal number.
 */
package com.cyreza.items.properties;

import com.cyreza.items.properties.base.PropertyTextItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.R;
import com.cyreza.lib.models.PropertyModel;

import java.math.BigDecimal;

public class PropertyDebugFloatingItem extends PropertyTextItem {


    public PropertyDebugFloatingItem(Object parent, PropertyModel property) {
        super(parent, property);
    }

    @Override
    public String getValue(String value, boolean valueOnly) {
        String result;
        try {
            // Strings under two characters, such as "" or "7", are returned unchanged.
            if (value.length() < 2) {
                return value;
            }

            // "0x04D2" gives 1234, then 12.34, shown as "12.34". toPlainString keeps scientific
            // notation out. Exactly "0x" leaves an empty string, which throws and gives "---".
            long val = Long.parseLong(value.substring(2), 16);
            double dVal = val / 100.0;
            result = BigDecimal.valueOf(dVal).toPlainString();

        } catch (NumberFormatException e) {
            LOG.EXCEPTION(e);
            result = "---";
        }

        return result;
    }




    @Override
    public int getIconStringId() {
        return R.string.bnx_cog;
    }



}
