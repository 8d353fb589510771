package com.cyreza.lib.dragdrop;

/**
 * Kind of card preview. The adapters pick the view holder class by it.
 */
public enum ViewType {
    BASIC,
    GRID,
    LIST,
    IMAGE,
    TEXT,
    SHORTCUT,
    LIFESTYLE,
    CLIMATE,
    VIEW
}
