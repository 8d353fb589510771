package com.cyreza.general.listeners;

/**
 * Called when a view holder is cleared to be bound to another item.
 */
public interface ViewHolderSwapListener {
    void swapped();
}
