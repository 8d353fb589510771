/*
 * Shortcut card with its own layout and view type. Binding is inherited unchanged, setting the
 * title, text and image.
 */
package com.cyreza.lib.dragdrop.items.cards;

import com.cyreza.lib.dragdrop.R;
import com.cyreza.lib.dragdrop.ViewType;

public class DragDropLifestyleItem extends DragDropShortcutItem {

    @Override
    public int getLayout() {
        return R.layout.dragdrop_lifestyle_item;
    }
    @Override
    public ViewType getViewType() {
        return ViewType.LIFESTYLE;
    }
    public DragDropLifestyleItem(String title, String text, int res) {
        super(title, text, res);
    }
}
