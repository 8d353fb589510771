/*
 * Immutable holder of the four int values for one slideshow entry (layout, title, description and
 * image), all set once by the constructor.
 */
package com.cyreza.lib.slideshow.items;

public class SlideshowItem {

    public final int layout;
    public final int title;
    public final int description;
    public final int image;

    public SlideshowItem(int layout, int title, int description, int image) {
        this.layout = layout;
        this.title = title;
        this.description = description;
        this.image = image;
    }
}
