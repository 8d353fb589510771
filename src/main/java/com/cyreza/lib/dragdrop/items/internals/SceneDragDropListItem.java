/*
 * Scene row that keeps the base item's list layout and title binding, then shows a drawable
 * resource in the holder's image view.
 */
package com.cyreza.lib.dragdrop.items.internals;

import com.cyreza.lib.dragdrop.viewholders.cardviewholders.DragDropItemItemViewHolder;

/**
 * Scene row of a scene list card.
 */
public class SceneDragDropListItem<HOLDER extends DragDropItemItemViewHolder> extends ItemDragDropItem<HOLDER> {

    public final int res;

    public SceneDragDropListItem(String title, int res) {
        super(title);
        this.res = res;
    }

    @Override
    public void onBindViewHolder(HOLDER holder) {
        super.onBindViewHolder(holder);
        // Runs after the base class has set the title; res goes straight to setImageResource.
        holder.mImageView.setImageResource(res);
    }
}
