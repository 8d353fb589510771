/*
 * Bus message with text and an icon resource; HomeActivity shows it as a confirm-coloured message.
 */
package com.cyreza.general.events;

public class AddToCardMessageEvent {
    public final String text;
    public final int iconRes;

    public AddToCardMessageEvent(String text, int iconRes) {
        this.text = text;
        this.iconRes = iconRes;
    }
}
