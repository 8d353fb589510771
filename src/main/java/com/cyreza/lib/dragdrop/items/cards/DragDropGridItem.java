/*
 * Shows a card's child items in a grid through a DragDropItemItemAdapter that is built on each
 * bind. Touches on the grid are redirected to the enclosing card view, so the card, not the grid,
 * receives the gesture stream.
 */
package com.cyreza.lib.dragdrop.items.cards;

import android.view.MotionEvent;
import android.view.View;

import com.cyreza.lib.dragdrop.R;
import com.cyreza.lib.dragdrop.ViewType;
import com.cyreza.lib.dragdrop.adapters.DragDropItemItemAdapter;
import com.cyreza.lib.dragdrop.viewholders.cardviewholders.DragDropGridViewHolder;

import java.util.ArrayList;

public class DragDropGridItem<HOLDER extends DragDropGridViewHolder> extends DragDropItem<HOLDER> {

    @Override
    public int getLayout() {
        return R.layout.dragdrop_grid_item;
    }
    @Override
    public ViewType getViewType() {
        return ViewType.GRID;
    }

    ArrayList<DragDropItemItem> items;

    public DragDropGridItem(String title, ArrayList<DragDropItemItem> items) {
        super(title);
        this.items = items;
    }

    @Override
    public void onBindViewHolder(HOLDER holder) {
        super.onBindViewHolder(holder);

        // change some params depending on the item info
        if (holder.mGrid != null) {
            holder.mGrid.setExpanded(true);
            // A fresh adapter is created on every bind over the same items list the item holds, so
            // changes to that list show on the next bind.
            DragDropItemItemAdapter adapter = new DragDropItemItemAdapter(holder.mGrid.getContext(),
                    R.layout.dragdrop_grid_item_item,
                    items);
            holder.mGrid.setAdapter(adapter);
            final View parent = holder.mCard;
            holder.mGrid.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Shifts y by the card height minus the grid height, which maps grid
                    // coordinates onto the card when the grid sits at the card's bottom. For
                    // example, a 300px card with a 200px grid gives y + 100.
                    event.offsetLocation(0, parent.getHeight() - view.getHeight());

                    parent.onTouchEvent(event);

                    // Returning true consumes the event, so the grid's own touch handling never
                    // runs and the card gets every event.
                    return true;
                }
            });
        }

    }
}
