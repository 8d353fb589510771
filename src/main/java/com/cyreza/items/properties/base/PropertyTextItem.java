/*
 * Shows a property's value as plain text in a row. A property named "error", in any case, gets a
 * localized name, an alert glyph id for its icon, and the icon font applied to the icon view so
 * that the glyph renders.
 */
package com.cyreza.items.properties.base;

import com.cyreza.dashboard.R;
import com.cyreza.general.BaseViewType;
import com.cyreza.items.viewholders.property.PropertyNewViewHolder;
import com.cyreza.items.viewholders.property.PropertyTextViewHolder;
import com.cyreza.lib.models.PropertyModel;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

public class PropertyTextItem extends PropertyItem {

    @Override
    public String getName() {
        int name = getNameRes(model);
        return name > 0 ? getContext().getString(name) : super.getName();
    }

    /**
     * Returns -1 for any name other than "error", and getName then uses the parent's name.
     */
    public static int getNameRes(PropertyModel model) {
        if ("error".equals(model.name.toLowerCase())) return R.string.error;
        return -1;
    }

    public PropertyTextItem(Object source, PropertyModel prop) {
        super(source, prop);
    }

    @Override
    public void onBindViewHolder(PropertyNewViewHolder viewHolder) {
        super.onBindViewHolder(viewHolder);
        onBindViewHolder((PropertyTextViewHolder) viewHolder);
    }

    public void onBindViewHolder(PropertyTextViewHolder viewHolder) {
        viewHolder.text.setText(getValue());
        // The font is set only for error rows, which matches the glyph id that getIconStringId
        // returns for them.
        if (model.name.equalsIgnoreCase("error")) {
            CalligraphyUtils.applyFontToTextView(getContext(), viewHolder.icon, "fonts/mdi-font.ttf");
        }
    }

    @Override
    public int getViewType() {
        return BaseViewType.TEXT.ordinal();
    }

    @Override
    public int getIconStringId() {
        // Case-insensitive, in step with getNameRes and the font check in onBindViewHolder.
        return model.name.equalsIgnoreCase("error") ? com.cyreza.lib.core.R.string.mdi_alert_outline : super.getIconStringId();
    }
}
