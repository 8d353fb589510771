/*
 * List card that inflates one row per child item into a container view on each bind. Each row is
 * bound through a throwaway holder.
 */
package com.cyreza.lib.dragdrop.items.cards;

import android.view.LayoutInflater;
import android.view.View;

import com.cyreza.lib.dragdrop.R;
import com.cyreza.lib.dragdrop.ViewType;
import com.cyreza.lib.dragdrop.viewholders.cardviewholders.DragDropItemItemViewHolder;
import com.cyreza.lib.dragdrop.viewholders.cardviewholders.DragDropListViewHolder;

import java.util.ArrayList;

public class DragDropListItem<HOLDER extends DragDropListViewHolder> extends DragDropItem<HOLDER> {

    @Override
    public int getLayout() {
        return R.layout.dragdrop_list_item;
    }
    @Override
    public ViewType getViewType() {
        return ViewType.LIST;
    }

    ArrayList<DragDropItemItem> items;

    public DragDropListItem(String title, ArrayList<DragDropItemItem> items) {
        super(title);
        this.items = items;
    }

    @Override
    public void onBindViewHolder(HOLDER holder) {
        super.onBindViewHolder(holder);

        // change some params depending on the item info
        if (holder.mList != null) {
            LayoutInflater inflater = LayoutInflater.from(holder.mList.getContext());
            // Clearing first keeps a rebind from appending a second copy of every row.
            holder.mList.removeAllViews();
            for (DragDropItemItem item : items) {
                // Inflating with a null parent drops the row layout's root layout params, so
                // addView applies the container's defaults instead.
                View itemView = inflater.inflate(R.layout.dragdrop_list_item_item, null);
                // A new holder is created for each row on each bind, and none is kept, so rows are
                // only refreshed by rebinding the whole card.
                item.onBindViewHolder(new DragDropItemItemViewHolder(itemView));
                holder.mList.addView(itemView);
            }
        }
    }
}
