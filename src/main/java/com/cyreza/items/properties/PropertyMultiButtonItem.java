/*
 * Shows only the first comma-separated entry of a multi-button value, with a control icon.
 */
package com.cyreza.items.properties;

import com.cyreza.items.properties.base.PropertyTextItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.R;
import com.cyreza.lib.models.PropertyModel;

public class PropertyMultiButtonItem extends PropertyTextItem {

    public PropertyMultiButtonItem(Object context, PropertyModel model) {
        super(context, model);
    }

    @Override
    public String getValue(String value, boolean gui) {
        String first = "";
        try {
            // "3,1,0" shows as "3", text without commas is returned whole, and a null value ends
            // in the catch, giving an empty string.
            String[] values = value.split(",");
            first = values[0];
        } catch (Exception e) {
            LOG.EXCEPTION(e);
        }
        return first;
    }

    @Override
    public int getIconStringId() {
        return R.string.bnx_control;
    }
}
