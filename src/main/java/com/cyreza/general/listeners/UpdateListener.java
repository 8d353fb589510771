package com.cyreza.general.listeners;

/**
 * Told when an item removed itself, so the owning card can drop it.
 */
public interface UpdateListener<T> {
    void onItemDelete(T item, boolean isShortcut, boolean removeCard);
}
