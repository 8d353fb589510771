package com.cyreza.general.events;

/**
 * id is the id of the edited CardModel.
 */
public class CardEditEvent {
    public final long id;

    public CardEditEvent(long id) {
        this.id = id;
    }
}
