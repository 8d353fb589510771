/*
 * Shows a room property as plain text with the away icon and passes values through unchanged.
 */
package com.cyreza.items.properties;

import com.cyreza.items.properties.base.PropertyTextItem;
import com.cyreza.lib.core.R;
import com.cyreza.lib.models.PropertyModel;

public class PropertyRoomItem extends PropertyTextItem {

    public PropertyRoomItem(Object controller, PropertyModel model) {
        super(controller, model);
    }

    @Override
    public String getValue() {
        // The no-argument form returns the model value directly instead of going through
        // getValue(String, boolean).
        return getModelValue();
    }

    @Override
    public int getIconStringId() {
        return R.string.bnx_lifestyle_away;
    }

    @Override
    public String getValue(String value, boolean asInt) {
        return value;
    }

}
