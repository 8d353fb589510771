package com.cyreza.general.events;

import com.cyreza.lib.models.CardModel;

/**
 * ids holds the item ids of card in their new order.
 */
public class ItemReorderEvent {
    public final int[] ids;
    public final CardModel card;

    public ItemReorderEvent(int[] ids, CardModel card) {
        this.ids = ids;
        this.card = card;
    }
}
