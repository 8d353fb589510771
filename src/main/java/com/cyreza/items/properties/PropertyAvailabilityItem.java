/*
 * Text property that shows a device's reachability under a fixed localized name. Its value comes
 * from model.device.status, not from the property's own value string.
 */
package com.cyreza.items.properties;

import com.cyreza.dashboard.R;
import com.cyreza.general.DEVICE;
import com.cyreza.items.properties.base.PropertyTextItem;
import com.cyreza.lib.core.BRANDING;
import com.cyreza.lib.models.PropertyModel;


public class PropertyAvailabilityItem extends PropertyTextItem {



    public PropertyAvailabilityItem(Object parent, PropertyModel property) {
        super(parent, property);
    }

    @Override
    public String getName() {
        return getContext().getResources().getString(R.string.availability);
    }

    @Override
    public String getValue() {
        // Reachable is the default, so any status other than retrying or unreachable reads as
        // reachable.
        int res = R.string.reachable;
        switch (model.device.status)
        {
            case DEVICE.STATUS_RETRYING:
                res = R.string.retrying;
                break;
            case DEVICE.STATUS_UNREACHABLE:
                res = R.string.unreachable;
                break;
        }

        return getContext().getResources().getString(res);
    }

    @Override
    public int getIconStringId() {
        // A branding flag picks a different icon glyph. Otherwise the shared connection icon is
        // used.
        if (BRANDING.brabantwater) {
            return R.string.bw_availability;
        }
        return com.cyreza.lib.core.R.string.bnx_connection;
    }

}
