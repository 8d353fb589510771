package com.cyreza.general.events;

/**
 * id is the id of the saved CardModel.
 */
public class CardAddEvent {
    public final long id;
    public final boolean shouldScroll;

    public CardAddEvent(long id, boolean shouldScroll) {
        this.id = id;
        this.shouldScroll = shouldScroll;
    }
}
