/*
 * Bus event carrying the NativeCard that the removal concerns, fixed at construction.
 */
package com.cyreza.general.events;

import com.cyreza.cards.cards.base.NativeCard;

public class CardRemoveEvent {
    public final NativeCard nativeCard;

    public CardRemoveEvent(NativeCard nativeCard) {
        this.nativeCard = nativeCard;
    }
}
