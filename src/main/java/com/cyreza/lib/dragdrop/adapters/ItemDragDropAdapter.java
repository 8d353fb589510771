package com.cyreza.lib.dragdrop.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.lib.dragdrop.items.internals.ItemDragDropItem;
import com.cyreza.lib.dragdrop.viewholders.cardviewholders.DragDropItemItemViewHolder;
import com.cyreza.lib.dragdrop.views.DragDropRecyclerView;

import java.util.ArrayList;

/**
 * Adapter of the items of one card on the item rearrange screen. A dragged item is moved in the
 * list itself, so getItems() always gives the order shown.
 */
public class ItemDragDropAdapter extends RecyclerView.Adapter<DragDropItemItemViewHolder> implements DragDropRecyclerView.ItemMoveListener {

    private final ArrayList<ItemDragDropItem> items;

    public ItemDragDropAdapter(ArrayList<ItemDragDropItem> items) {
        this.items = items;
    }

    public ArrayList<ItemDragDropItem> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).position;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id tells the rows apart; they all share one holder class.
        return items.get(position).getLayout();
    }

    @NonNull
    @Override
    public DragDropItemItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new DragDropItemItemViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull DragDropItemItemViewHolder holder, int position) {
        items.get(position).onBindViewHolder(holder);
    }

    @Override
    public void onItemMove(int from, int to) {
        ItemDragDropItem item = items.remove(from);
        items.add(to, item);
        notifyItemMoved(from, to);
    }
}
