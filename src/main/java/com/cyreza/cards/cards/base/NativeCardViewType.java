/*
 * Kinds of card layout. fromInt matches a number against constant order, so 1 gives GRID and any
 * unmatched number gives SHORTCUT.
 */
package com.cyreza.cards.cards.base;

public enum NativeCardViewType {

    LIFESTYLE,
    GRID,
    LIST,
    WEBVIEW,
    CLIMATE,
    LIVE_ENERGY,
    RECYCLER_LIST,
    CHART,
    SHORTCUT,
    SOCIAL_MEDIA,
    ROOM_LIST;

    public static NativeCardViewType fromInt(int cardType) {
        for (NativeCardViewType e : NativeCardViewType.values())
            if (e.ordinal() == cardType)
                return e;

        return NativeCardViewType.SHORTCUT;
    }
}
