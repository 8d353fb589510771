/*
 * Base RecyclerView adapter over one list of items, where each item binds its own view holder and
 * reports its view type, and its hash code serves as the row id.
 */
package com.cyreza.general.adapters.base;

import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.general.objects.DefaultBaseObject;
import com.cyreza.general.objects.viewholders.BaseViewHolder;
import com.cyreza.lib.LOG;

import java.util.ArrayList;

public abstract class RecyclerAdapter <ITEM extends DefaultBaseObject>  extends RecyclerView.Adapter<BaseViewHolder>  {

    protected ArrayList<ITEM> mItems;

    public RecyclerAdapter(ArrayList<ITEM> items) {
        // A null list becomes an empty one; otherwise the caller's list is used as is, so its
        // later changes reach the adapter.
        mItems = items != null ? items : new ArrayList<ITEM>();
    }

    public ArrayList<ITEM> getItems() {
        return mItems;
    }

    public void add(ITEM object) {
        mItems.add(object);
        // The new item is last, so its index is size minus one.
        notifyItemInserted(mItems.size() - 1);
    }

    public void add(int position, ITEM object) {
        if (position <= mItems.size()) {
            mItems.add(position, object);
            notifyItemInserted(position);
        }
    }

    public void addAll(ArrayList<ITEM> items) {
        // Sends no change notification, unlike the add methods.
        mItems.addAll(items);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        LOG.PROPERTY_VERBOSE("onBindViewHolder: " + position);
        // Each item binds its own data into the holder.
        mItems.get(position).onBindViewHolder(viewHolder);
    }

    @Override
    public long getItemId(int position) {
        if (position <= mItems.size())
            return mItems.get(position).hashCode();
        return -1;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position <= mItems.size())
            return mItems.get(position).getViewType();
        return 0;
    }
}
