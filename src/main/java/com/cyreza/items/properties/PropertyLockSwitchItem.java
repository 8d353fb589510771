/*
 * Shows a lock property in a switch row, labelling 255 as lock and 0 as unlock.
 */
package com.cyreza.items.properties;

import com.cyreza.dashboard.R;
import com.cyreza.items.properties.base.PropertySwitchItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.PropertyModel;

public class PropertyLockSwitchItem extends PropertySwitchItem {

    public PropertyLockSwitchItem(Object context, PropertyModel model) {
        super(context, model);
    }

    @Override
    public String getValue(String value, boolean gui) {
        // -1 is kept on a parse failure, so unreadable text shows as unlock in the GUI and as an
        // empty string elsewhere.
        double lock = -1;
        try {
            lock = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            LOG.EXCEPTION(e);
        }

        if (lock == 255)
            return getContext().getString(R.string.lock);
        else if (gui || lock == 0)
            return getContext().getString(R.string.unlock);
        else
            return "";
    }

    @Override
    public int getIconStringId() {
        return com.cyreza.lib.core.R.string.bnx_key;
    }
}
