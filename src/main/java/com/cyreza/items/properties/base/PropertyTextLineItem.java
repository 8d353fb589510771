/*
 * Text property whose history opens in the multi-line chart activity and is drawn as a line, while
 * binding and naming come from the text item.
 */
package com.cyreza.items.properties.base;

import com.cyreza.history.activities.HistoryMultiLineChartActivity;
import com.cyreza.lib.models.PropertyModel;

@SuppressWarnings("UnusedDeclaration")
public class PropertyTextLineItem extends PropertyTextItem {

    public PropertyTextLineItem(Object source, PropertyModel prop) {
        super(source, prop);
    }


    @Override
    public Class getHistoryClass() {
        return HistoryMultiLineChartActivity.class;
    }


    @Override
    public Type getHistoryType() {
        return Type.LINE;
    }
}
