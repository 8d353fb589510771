/*
 * Maps the "type" string inside a setting's "value" object to a TYPE and builds the matching
 * SettingItem. FLOAT gets a SettingFloatItem and every other type gets the base class.
 */
package com.cyreza.settings;

import com.cyreza.dashboard.R;
import com.cyreza.lib.core.JSON;
import com.google.gson.JsonObject;

public class SETTINGS {

    public enum TYPE {
        INTEGER,
        FLOAT,
        CHOICE,
        MULTIPLE_CHOICE,
        CHAR,
        BOOLEAN,
        NULL
    }

    /**
     * Only "integer" and "float" are matched; any other string, such as "choice", maps to NULL.
     */
    public static TYPE getType(String type) {
        switch (type) {
            case "integer":
                return TYPE.INTEGER;
            case "float":
                return TYPE.FLOAT;
            default:
                return TYPE.NULL;
        }
    }

    /**
     * Returns the same layout for every type.
     */
    public static int getLayout(TYPE type) {
        return R.layout.activity_product_settings_item;
    }

    public static SettingItem getSetting(JsonObject object) {
        JsonObject value = object.getAsJsonObject("value");
        return getSetting(SETTINGS.getType(JSON.INSTANCE.getAsString(value.get("type"))), object);
    }

    public static SettingItem getSetting(TYPE type, JsonObject object) {
        switch (type) {
            case FLOAT:
                return new SettingFloatItem(object);
            default:
                return new SettingItem(object);
        }
    }
}
