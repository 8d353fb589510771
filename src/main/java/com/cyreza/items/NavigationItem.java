/*
 * Holds the data for one navigation entry: a name, an icon id, an enabled flag and a style string.
 * The selected flag is the only mutable field and starts as false.
 */
package com.cyreza.items;

public class NavigationItem {
    public final String name;
    public final String style;
    public final int icon;
    public final boolean enabled;
    public boolean selected = false;

    public NavigationItem(String name, int icon, boolean enabled, String style) {
        this.name = name;
        this.icon = icon;
        this.enabled = enabled;
        this.style = style;
    }

    /**
     * Uses the material icons font path as the default style.
     */
    public NavigationItem(String name, int icon, boolean enabled) {
        this(name, icon, enabled, "fonts/material_icons.ttf");
    }
}
