/*
 * Immutable event holding one CardModel reference in a public final field.
 */
package com.cyreza.general.events;

import com.cyreza.lib.models.CardModel;

public class ShortcutRemoveEvent {
    public final CardModel cardModel;

    public ShortcutRemoveEvent(CardModel cardModel) {
        this.cardModel = cardModel;
    }
}
