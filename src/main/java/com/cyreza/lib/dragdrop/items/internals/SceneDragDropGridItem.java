/*
 * Scene cell that binds its title through the base item and shows a drawable resource in the
 * holder's image view, using the grid cell layout instead of the base list layout.
 */
package com.cyreza.lib.dragdrop.items.internals;

import com.cyreza.lib.dragdrop.R;
import com.cyreza.lib.dragdrop.viewholders.cardviewholders.DragDropItemItemViewHolder;

/**
 * Scene cell of a scene grid card.
 */
public class SceneDragDropGridItem<HOLDER extends DragDropItemItemViewHolder> extends ItemDragDropItem<HOLDER> {

    @Override
    public int getLayout() {
        // ItemDragDropAdapter uses this id as the view type, so grid cells get their own holders,
        // apart from list rows.
        return R.layout.dragdrop_grid_item_item;
    }

    public final int res;

    public SceneDragDropGridItem(String title, int res) {
        super(title);
        this.res = res;
    }

    @Override
    public void onBindViewHolder(HOLDER holder) {
        super.onBindViewHolder(holder);
        holder.mImageView.setImageResource(res);
    }
}
