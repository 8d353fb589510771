/*
 * Event carrying the id and URL of a selected product image.
 */
package com.cyreza.install.events;

public class ProductImageSelectedEvent {
    public final int id;
    public final String url;

    public ProductImageSelectedEvent(int id, String url) {
        this.id = id;
        this.url = url;
    }
}
