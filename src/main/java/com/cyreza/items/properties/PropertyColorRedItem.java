/*
 * Seek bar property whose name is always the localized "red" resource, whatever the model's name.
 */
package com.cyreza.items.properties;

import com.cyreza.dashboard.R;
import com.cyreza.items.properties.base.PropertySeekBarItem;
import com.cyreza.lib.models.PropertyModel;

public class PropertyColorRedItem extends PropertySeekBarItem {


    public PropertyColorRedItem(Object parent, PropertyModel property) {
        super(parent, property);
    }


    @Override
    public String getName() {
        int res = getNameRes(model);
        if (res > 0)
        {
            return getContext().getString(res);
        }

        return super.getName();
    }

    /**
     * The model is ignored. The superclass name is used only if this id is not positive.
     */
    public static int getNameRes(PropertyModel model) {
        return R.string.red;
    }
}
