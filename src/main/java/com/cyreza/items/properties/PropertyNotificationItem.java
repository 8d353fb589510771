/*
 * Base notification property that renders every non-empty value as the unknown label and shows the
 * OK icon. Subclasses override getValue to decode their own payloads.
 */
package com.cyreza.items.properties;

import com.cyreza.dashboard.R;
import com.cyreza.items.properties.base.PropertyTextItem;
import com.cyreza.lib.models.PropertyModel;

public class PropertyNotificationItem extends PropertyTextItem {

    public PropertyNotificationItem(Object controller, PropertyModel model) {
        super(controller, model);
    }

    @Override
    public String getValue(String value, boolean asInt) {

        // Returns the "---" placeholder when the context is gone or the value is empty.
        if (mContext.get() == null || value.isEmpty()) return "---";

        return getContext().getString(R.string.unknown);
    }

    @Override
    public int getIconStringId() {
        return com.cyreza.lib.core.R.string.bnx_ok;
    }

}
