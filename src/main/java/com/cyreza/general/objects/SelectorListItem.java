/*
 * Plain holder for one selectable list entry: its title, icon, a Class reference and an integer
 * type, all public fields.
 */
package com.cyreza.general.objects;

import android.graphics.drawable.Drawable;

public class SelectorListItem {

    public String title;
    public Drawable icon;
    public Class<?> cls;
    public int type;

    public SelectorListItem(String title, Drawable icon, Class<?> cls, int type) {
        this.title = title;
        this.icon = icon;
        this.cls = cls;
        this.type = type;
    }
}
