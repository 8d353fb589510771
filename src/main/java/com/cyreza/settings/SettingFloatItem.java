/*
 * Builds a SettingItem from setting JSON and logs its name at debug level when created.
 */
package com.cyreza.settings;

import com.cyreza.lib.LOG;
import com.google.gson.JsonObject;

public class SettingFloatItem extends SettingItem {

    public SettingFloatItem(JsonObject data) {
        super(data);
        LOG.D(new Object[]{"SETTING FLOAT ITEM: " + getName()});
    }
}
