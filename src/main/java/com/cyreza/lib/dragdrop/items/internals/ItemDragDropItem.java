package com.cyreza.lib.dragdrop.items.internals;

import com.cyreza.lib.dragdrop.R;
import com.cyreza.lib.dragdrop.viewholders.cardviewholders.DragDropItemItemViewHolder;

/**
 * One item inside a card, as shown while the card's items are rearranged. Subclasses choose the
 * layout and set the image.
 */
public class ItemDragDropItem<HOLDER extends DragDropItemItemViewHolder> {

    public int getLayout() {
        return R.layout.dragdrop_list_item_item;
    }
    public final String title;
    /**
     * The item's index in the card when the list was built; it moves with the item.
     */
    public int position = -1;

    public ItemDragDropItem(String title) {
        this.title = title;
    }

    public void onBindViewHolder(HOLDER holder) {
        holder.mTitleView.setText(title);
    }
}
