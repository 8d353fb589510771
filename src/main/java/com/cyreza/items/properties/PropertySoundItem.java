/*
 * A control button property that takes its name from resources when the model name is exactly
 * "Sound", and shows the sound glyph as its icon.
 */
package com.cyreza.items.properties;

import com.cyreza.dashboard.R;
import com.cyreza.lib.models.PropertyModel;

public class PropertySoundItem extends PropertyControlButtonItem {

    public PropertySoundItem(Object controller, PropertyModel model) {
        super(controller, model);
    }

    @Override
    public String getName() {
        int nameId = getNameRes(model);
        return nameId > 0 ? getContext().getString(nameId) : super.getName();
    }

    public static int getNameRes(PropertyModel model) {
        if ("Sound".equals(model.name)) {
            return R.string.sound;
        } else {
            return -1;
        }
    }

    @Override
    public int getIconStringId() {
        return getIcon();
    }

    /**
     * Static, so the icon id can be read without an instance, and getIconStringId delegates here.
     */
    public static int getIcon() {
        return com.cyreza.lib.core.R.string.bnx_sound;
    }

}
