/*
 * Shows a generic sensor reading with up to five decimals next to a sensor glyph, and applies an
 * icon font after the base binding.
 */
package com.cyreza.items.properties;

import com.cyreza.items.properties.base.PropertyTextLineItem;
import com.cyreza.items.viewholders.property.PropertyTextViewHolder;
import com.cyreza.lib.core.R;
import com.cyreza.lib.models.PropertyModel;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import java.text.DecimalFormat;

public class PropertyGenericSensorItem extends PropertyTextLineItem {

    /**
     * Shared formatter that drops trailing zeros, so 2.500000 prints as 2.5.
     */
    DecimalFormat formatter = new DecimalFormat("#.#####");;

    public PropertyGenericSensorItem(Object context, PropertyModel model) {
        super(context, model);
    }

    @Override
    public void onBindViewHolder(PropertyTextViewHolder holder) {
        super.onBindViewHolder(holder);
        CalligraphyUtils.applyFontToTextView(getContext(), holder.icon, "fonts/bnx_font.ttf");
    }

    @Override
    public String getValue(String value, boolean gui) {
       try {
            // Non-numeric text is returned unchanged, because the parse failure is swallowed.
            value = formatter.format(Double.parseDouble(value));
        } catch (NumberFormatException e) {

        }
        return value;
    }

    @Override
    public int getIconStringId() {
        return R.string.bnx_sensor;
    }
}
