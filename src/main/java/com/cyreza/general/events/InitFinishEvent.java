/*
 * Bus message with a list of cards and a flag. The constructor copies the given list into a new
 * ArrayList, so later changes to the caller's list don't show in cards, and a null list throws a
 * NullPointerException.
 */
package com.cyreza.general.events;

import com.cyreza.lib.models.CardModel;

import java.util.ArrayList;
import java.util.List;

/**
 * trueInit is false through the one-argument constructor.
 */
public class InitFinishEvent {
    public final ArrayList<CardModel> cards;
    public final boolean trueInit;

    public InitFinishEvent(List<CardModel> cards) {
        this(cards, false);
    }

    public InitFinishEvent(List<CardModel> cards, boolean trueInit) {
        this.cards = new ArrayList<>(cards);
        this.trueInit = trueInit;
    }
}
