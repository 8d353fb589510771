/*
 * Shows the primary property's value as text, with "---" for lists or empty text while
 * defaultCheck fails.
 */
package com.cyreza.items.products;

import com.cyreza.general.PROPERTY;
import com.cyreza.items.products.base.ProductTextItem;
import com.cyreza.items.properties.base.PropertyItem;
import com.cyreza.lib.models.DeviceBridgeModel;

/**
 * Class for viewing a productItem as textpanel, using the value of its primary property.
 */

public class ProductPropertyTextItem extends ProductTextItem {

    PropertyItem mainProperty;

    public ProductPropertyTextItem(Object match, DeviceBridgeModel deviceModel) {
        super(match, deviceModel);
    }

    @Override
    public String getPropertyValue(String styleName, boolean isList) {
        if(defaultCheck()) {
            // The property is built only once defaultCheck passes, and that same object is reused
            // on later calls.
            if(mainProperty == null) mainProperty = PROPERTY.newProperty(getContext(),getParentCard(),getPropertyModel(),"primaryProperty");
            return mainProperty.getValue();
        } else {
            return isList ? "---" : "";
        }
    }


}
