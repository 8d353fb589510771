/*
 * Card that keeps the base layout, reporting only a VIEW type. When a positive height is set, it
 * is applied to the holder's mView.
 */
package com.cyreza.lib.dragdrop.items.cards;

import com.cyreza.lib.dragdrop.ViewType;
import com.cyreza.lib.dragdrop.viewholders.cardviewholders.DragDropViewHolder;

public class DragDropViewItem<HOLDER extends DragDropViewHolder> extends DragDropItem<HOLDER> {

    @Override
    public ViewType getViewType() {
        return ViewType.VIEW;
    }

    public DragDropViewItem(String title) {
        super(title);
    }

    @Override
    public void onBindViewHolder(HOLDER holder) {
        super.onBindViewHolder(holder);

        // change params
        if (height > 0) {
            holder.mView.getLayoutParams().height = height;
        }
    }
}
