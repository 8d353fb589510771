/*
 * Formats a pressure reading as a bar value with at most two decimals. It binds its icon with an
 * icon font so the gauge glyph string can render.
 */
package com.cyreza.items.properties;

import com.cyreza.items.properties.base.PropertyTextLineItem;
import com.cyreza.items.viewholders.property.PropertyTextViewHolder;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.R;
import com.cyreza.lib.models.PropertyModel;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import java.text.DecimalFormat;

public class PropertyBarometricPressureItem extends PropertyTextLineItem {


    /**
     * "#.##" drops trailing zeros and keeps at most two decimals. For example 1.0135 gives "1.01"
     * and 1.5 gives "1.5".
     */
    protected DecimalFormat formatter = new DecimalFormat("#.##");


    public PropertyBarometricPressureItem(Object parent, PropertyModel property) {
        super(parent, property);
    }

    @Override
    public void onBindViewHolder(PropertyTextViewHolder holder) {
        // The icon font is applied before the superclass binds the holder. The glyph resource from
        // getIconStringId is text, and it needs that font to show as a symbol.
        CalligraphyUtils.applyFontToTextView(getContext(), holder.icon, "fonts/mdi-font.ttf");
        super.onBindViewHolder(holder);
    }

    @Override
    public String getValue(String value, boolean valueOnly) {
        String result = "---";
        try {
            double pressureBar = Double.parseDouble(value);

            // The formatter is rebuilt lazily if the field has been set to null.
            if (formatter == null) {
                formatter = new DecimalFormat("#.##");
            }

            // "1.013" gives "1.01 bar".
            result = formatter.format(pressureBar) + " bar";


        } catch (NumberFormatException e) {
            LOG.EXCEPTION(e);
        } catch (NullPointerException e)
        {
            LOG.EXCEPTION(e);
        }

        return result;
    }

    @Override
    public int getIconStringId() {
        return R.string.mdi_gauge;
    }
}
