package com.cyreza.general.objects;

/**
 * Allows some views to hold a title
 */
public interface TitleHolder {
    /**
     * Returns the title this view holds.
     */
    String getTitle();
}
