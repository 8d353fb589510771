/*
 * Shows a history list in a RecyclerView in which each entry is a PropertyHistoryItem with an icon
 * glyph, a time and a value. Each item names its own layout and binds itself to the holder, while
 * the adapter creates the holders and changes the list with exact insert notifications.
 */
package com.cyreza.general.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.dashboard.R;
import com.cyreza.general.recycler.BaseRecyclerAdapter;
import com.cyreza.general.recycler.BaseRecyclerItem;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import java.util.ArrayList;

public class HistoryItemRecyclerAdapter extends BaseRecyclerAdapter<HistoryItemRecyclerAdapter.PropertyHistoryItem, HistoryItemRecyclerAdapter.HistoryItemViewHolder> {


    public HistoryItemRecyclerAdapter(ArrayList<PropertyHistoryItem> items) {
        super(items, null);
    }

    public void add(PropertyHistoryItem item) {
        arrayList.add(item);
        // After an append, the new item sits at size - 1; with three items before, it is reported
        // at position 3.
        notifyItemInserted(arrayList.size() - 1);
    }

    public void add(int index, PropertyHistoryItem item) {
        // index must lie between 0 and the current size, or ArrayList throws
        // IndexOutOfBoundsException before any notification is sent.
        arrayList.add(index, item);
        notifyItemInserted(index);
    }

    public void clear() {
        arrayList.clear();
        notifyDataSetChanged();
    }


    @Override
    public HistoryItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is inflated directly as a layout resource, so it must be a layout id such
        // as the one getLayoutId returns.
        return new HistoryItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    public static class HistoryItemViewHolder extends RecyclerView.ViewHolder {
        public TextView iconView;
        public TextView timeView;
        public TextView valueView;

        public HistoryItemViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.item_icon);
            timeView = itemView.findViewById(R.id.item_title);
            valueView = itemView.findViewById(R.id.item_value);
        }
    }

    public static class PropertyHistoryItem extends BaseRecyclerItem<HistoryItemViewHolder> {

        /**
         * String resource id of the glyph, which is drawn in the font at fontPath.
         */
        int icon;
        String time;
        String value;
        String fontPath;

        public PropertyHistoryItem(int icon, String time, String value, String fontPath) {
            this.icon = icon;
            this.time = time;
            this.value = value;
            this.fontPath = fontPath;
        }

        @Override
        public int getLayoutId() {
            return R.layout.history_item;
        }

        @Override
        public void onBindViewHolder(HistoryItemViewHolder holder) {
            // The font is set on every bind because holders are recycled between items.
            CalligraphyUtils.applyFontToTextView(holder.iconView.getContext(), holder.iconView, fontPath);
            holder.iconView.setText(icon);
            holder.timeView.setText(time);
            holder.valueView.setText(value);
        }
    }
}
