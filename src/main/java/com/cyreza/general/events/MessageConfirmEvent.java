package com.cyreza.general.events;

/**
 * Either an icon resource or an image URL; imageURL is empty when an icon is given, and iconID
 * is 0 when a URL is given.
 */
public class MessageConfirmEvent {
    public final String text;
    public final int iconID;
    public final String imageURL;

    public MessageConfirmEvent(String text, int iconID) {
        this.text = text;
        this.iconID = iconID;
        this.imageURL = "";
    }

    public MessageConfirmEvent(String text, String imageURL) {
        this.text = text;
        this.iconID = 0;
        this.imageURL = imageURL;
    }
}
