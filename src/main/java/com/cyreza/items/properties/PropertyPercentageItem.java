/*
 * Appends a percent sign for display. Raw values pass through as text, and graph floats are
 * formatted with up to five fractional digits.
 */
package com.cyreza.items.properties;

import com.cyreza.items.properties.base.PropertyTextLineItem;
import com.cyreza.lib.models.PropertyModel;

import java.text.DecimalFormat;

public class PropertyPercentageItem extends PropertyTextLineItem {

    /**
     * Trailing zeros are dropped and separators follow the default locale: 12.5f gives "12.5" and
     * 3.0f gives "3".
     */
    private DecimalFormat formatter = new DecimalFormat("#.#####");

    public PropertyPercentageItem(Object controller, PropertyModel model) {
        super(controller, model);
    }

    @Override
    public String getValue(String value, boolean asInt) {
        // The text is not parsed, so any input, even "abc", just gains a "%" suffix.
        return value + "%";
    }

    @Override
    public String getGraphFormattedValue(float value) {
        return formatter.format(value) + "%";
    }

}
