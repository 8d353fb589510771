/*
 * Immutable holder pairing a name, an int resource and a font path; the two-argument constructor
 * supplies a default font path.
 */
package com.cyreza.general.objects;

public class IconTextItem {
    public final String name;
    public final int res;
    public final String font;

    public IconTextItem(String mName, int mRes, String font) {
        name = mName;
        res = mRes;
        this.font = font;
    }

    public IconTextItem(String mName, int mRes) {
        this(mName, mRes, "fonts/bnx_font.ttf");
    }
}
