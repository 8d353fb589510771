/*
 * Bus event carrying the NativeCard that the data change concerns, fixed at construction.
 */
package com.cyreza.general.events;

import com.cyreza.cards.cards.base.NativeCard;

public class CardDataChangeEvent {
    public final NativeCard nativeCard;

    public CardDataChangeEvent(NativeCard nativeCard) {
        this.nativeCard = nativeCard;
    }
}
