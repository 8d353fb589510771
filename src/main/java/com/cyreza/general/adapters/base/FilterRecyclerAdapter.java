/*
 * Adds a name filter on top of RecyclerAdapter: mItems keeps every item and mFilterItems holds
 * those whose lowercased name contains the lowercased filter, and binding, counting, ids and view
 * types all read mFilterItems. With an empty filter the two lists hold the same items in the same
 * order, which the add and remove shortcuts depend on.
 */
package com.cyreza.general.adapters.base;

import com.cyreza.general.objects.DefaultBaseObject;
import com.cyreza.general.objects.viewholders.BaseViewHolder;

import java.util.ArrayList;

public abstract class FilterRecyclerAdapter<ITEM extends DefaultBaseObject> extends RecyclerAdapter<ITEM> {

    protected String currentFilter = "";
    protected ArrayList<ITEM> mFilterItems;

    public FilterRecyclerAdapter(ArrayList<ITEM> items) {
        super(items);
        flushFilter();
    }

    public void flushFilter() {
        mFilterItems = new ArrayList<>();
        mFilterItems.addAll(mItems);
        notifyDataSetChanged();
    }

    public ArrayList<ITEM> getItems() {
        return mFilterItems;
    }

    @Override
    public void add(ITEM object) {
        add(mItems.size(), object);
    }

    @Override
    public void add(int position, ITEM object) {
        // Without a filter, inserting at the same index in both lists keeps them aligned and
        // allows a single-item notification; with one, the filtered list is rebuilt instead.
        if (position <= mItems.size()) {
            mItems.add(position, object);

            if (currentFilter.equals("")) {
                mFilterItems.add(position, object);
                notifyItemInserted(position);
            } else
                setFilter(currentFilter);
        }
    }

    public void clear() {
        mItems.clear();
        // Dropping the filter here lets later adds use the aligned-list shortcut.
        currentFilter = "";
        mFilterItems.clear();
    }

    public void remove(int position) {
        mItems.remove(position);

        // Without a filter, the same index is removed from both lists; with one, the filtered list
        // is rebuilt without notifying, so the caller must announce the change.
        if (currentFilter.equals(""))
            mFilterItems.remove(position);
        else
            setFilter(currentFilter, false);
    }

    @Override
    public void addAll(ArrayList<ITEM> items) {
        mItems.addAll(items);
        flushFilter();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        mFilterItems.get(position).onBindViewHolder(viewHolder);
    }

    @Override
    public long getItemId(int position) {
        return mFilterItems.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return mFilterItems.size();
    }
    public int getOriginalItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position <= mFilterItems.size())
            return mFilterItems.get(position).getViewType();
        return 0;
    }

    public void setFilter(String filter) {
        setFilter(filter, true);
    }

    public void setFilter(String filter, boolean notify) {
        currentFilter = filter;
        // A new list replaces the old one, so a list obtained earlier from getItems stays as it
        // was. An empty filter keeps every item, since any name contains the empty string.
        mFilterItems = new ArrayList<>();

        filter = filter.toLowerCase();

        for (ITEM item : mItems) {
            String name = item.getName();
            if (name.toLowerCase().contains(filter))
                mFilterItems.add(item);
        }
        if (notify)
            notifyDataSetChanged();
    }
}
