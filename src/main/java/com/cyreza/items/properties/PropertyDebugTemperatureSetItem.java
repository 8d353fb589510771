/*
 * Inherits the hex-hundredths decoding to a plain decimal unchanged and differs from its parent
 * only in using a slider icon.
 */
package com.cyreza.items.properties;

import com.cyreza.lib.core.R;
import com.cyreza.lib.models.PropertyModel;

public class PropertyDebugTemperatureSetItem extends PropertyDebugFloatingItem {


    public PropertyDebugTemperatureSetItem(Object parent, PropertyModel property) {
        super(parent, property);
    }




    @Override
    public int getIconStringId() {
        return R.string.bnx_slider;
    }


}
