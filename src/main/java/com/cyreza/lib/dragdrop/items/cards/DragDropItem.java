/*
 * Base card. Its layout id and view type choose the holder, and its bind sets the title.
 * Subclasses override getLayout and getViewType and call super.onBindViewHolder before binding
 * their own views.
 */
package com.cyreza.lib.dragdrop.items.cards;

import com.cyreza.lib.dragdrop.R;
import com.cyreza.lib.dragdrop.ViewType;
import com.cyreza.lib.dragdrop.viewholders.cardviewholders.DragDropHolder;

public class DragDropItem<HOLDER extends DragDropHolder> {

    public int getLayout() {
        return R.layout.dragdrop_view_item;
    }
    public ViewType getViewType() {
        return ViewType.BASIC;
    }
    public final String title;
    /**
     * -1 means unset. Among the shown subclasses, only the image and view cards read height, and
     * only when it is positive.
     */
    public int height = -1;
    public int position = -1;

    public DragDropItem(String title) {
        this.title = title;
    }

    public void onBindViewHolder(HOLDER holder) {
        holder.mTitle.setText(title);
    }
}
