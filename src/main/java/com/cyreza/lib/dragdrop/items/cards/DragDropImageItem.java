/*
 * Image card that binds a drawable resource below the base title and can force the item's height.
 */
package com.cyreza.lib.dragdrop.items.cards;

import com.cyreza.lib.dragdrop.R;
import com.cyreza.lib.dragdrop.ViewType;
import com.cyreza.lib.dragdrop.viewholders.cardviewholders.DragDropImageViewHolder;

public class DragDropImageItem<HOLDER extends DragDropImageViewHolder> extends DragDropItem<HOLDER> {

    @Override
    public int getLayout() {
        return R.layout.dragdrop_image_item;
    }
    public final int res;

    public DragDropImageItem(String title, int res) {
        super(title);
        this.res = res;
    }
    @Override
    public ViewType getViewType() {
        return ViewType.IMAGE;
    }

    @Override
    public void onBindViewHolder(HOLDER holder) {
        super.onBindViewHolder(holder);

        // height defaults to -1 in the base class. Only a positive value overwrites the item
        // view's layout height, and it does so in place.
        if (height > 0) {
            holder.itemView.getLayoutParams().height = height;
        }

        holder.mImage.setImageResource(res);
    }
}
