/*
 * Supplies one reusable view per DragDropItemItem to an adapter-backed list or grid, and lets each
 * item bind its own data into the shared holder class.
 */
package com.cyreza.lib.dragdrop.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.cyreza.lib.dragdrop.items.cards.DragDropItemItem;
import com.cyreza.lib.dragdrop.viewholders.cardviewholders.DragDropItemItemViewHolder;

import java.util.ArrayList;

/**
 * Grid adapter of the cells inside a grid card preview.
 */
public class DragDropItemItemAdapter extends ArrayAdapter<DragDropItemItem> {

    /**
     * Layout resource inflated for every position; all cells share this one layout.
     */
    private final int layout;

    public DragDropItemItemAdapter(Context context, int layout, ArrayList<DragDropItemItem> items) {
        super(context, layout, items);
        this.layout = layout;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        DragDropItemItemViewHolder holder;
        // A new view gets a new holder stored in its tag, so a recycled view can hand its holder
        // back without repeating the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
            holder = new DragDropItemItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DragDropItemItemViewHolder) convertView.getTag();
        }
        getItem(position).onBindViewHolder(holder);
        return convertView;
    }
}
