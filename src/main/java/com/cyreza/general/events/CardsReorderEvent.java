package com.cyreza.general.events;

/**
 * ids holds the card ids in their new order.
 */
public class CardsReorderEvent {
    public final int[] ids;

    public CardsReorderEvent(int[] ids) {
        this.ids = ids;
    }
}
