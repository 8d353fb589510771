/*
 * Reads a setting's "name" and "value.type" once from JSON and exposes them, along with a display
 * form of the name.
 */
package com.cyreza.settings;

import com.cyreza.lib.core.JSON;
import com.google.gson.JsonObject;

public class SettingItem {

    private final SETTINGS.TYPE type;
    private final String name;
    public SettingItem(JsonObject data) {
        this.name = JSON.INSTANCE.getAsString(data.get("name"));
        JsonObject value = data.getAsJsonObject("value");
        this.type = SETTINGS.getType(JSON.INSTANCE.getAsString(value.get("type")));
    }

    public SETTINGS.TYPE getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * Capitalises the first letter and turns underscores into spaces, so "max_speed" becomes "Max
     * speed"; an empty name makes substring throw.
     */
    public String getFilteredName() {
        return (name.substring(0, 1).toUpperCase() + name.substring(1)).replace("_", " ");
    }
}
