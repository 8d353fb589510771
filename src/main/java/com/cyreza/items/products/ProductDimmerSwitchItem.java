/*
 * Switch item that reports "99" as its on value instead of the one it inherits.
 */
package com.cyreza.items.products;

import com.cyreza.items.products.base.ProductSwitchItem;
import com.cyreza.lib.models.DeviceBridgeModel;

public class ProductDimmerSwitchItem extends ProductSwitchItem {

    public ProductDimmerSwitchItem(Object match, DeviceBridgeModel deviceModel) {
        super(match, deviceModel);
    }

    @Override
    public String onValue() {
        return "99";
    }
}
