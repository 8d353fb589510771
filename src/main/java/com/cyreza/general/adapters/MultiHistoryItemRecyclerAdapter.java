/*
 * Keeps several independent lists of history items and shows only one at a time. The public
 * arrayNumber picks that list, and getItems, the item count, binding, item ids and view types all
 * read from it. Lists are created empty by the constructor or by initArrays, and addToArray fills
 * them by list index. Any index used must point to a list that already exists.
 */
package com.cyreza.general.adapters;

import android.view.ViewGroup;

import java.util.ArrayList;

public class MultiHistoryItemRecyclerAdapter extends HistoryItemRecyclerAdapter {

    /**
     * One inner list per slot, and a slot's position here is the listId that addToArray and clear
     * take.
     */
    private ArrayList<ArrayList<PropertyHistoryItem>> arrayLists = new ArrayList<>();

    /**
     * Must stay between 0 and the number of lists minus one: with 3 lists only 0, 1 and 2 work,
     * and any other value makes the read methods throw IndexOutOfBoundsException.
     */
    public int arrayNumber = 0;

    public MultiHistoryItemRecyclerAdapter(ArrayList<PropertyHistoryItem> propertyHistoryItemArrayList, int amountOfLists) {
        super(propertyHistoryItemArrayList);

        for(int i = 0; i < amountOfLists; i++) {
            arrayLists.add(new ArrayList <>());
        }
    }

    /**
     * Appends without notifying the adapter, so the caller notifies once after adding items.
     */
    public void addToArray(int listId, PropertyHistoryItem item) {
        arrayLists.get(listId).add(item);
    }

    public void addToArray(int listId, int index, PropertyHistoryItem item) {
        arrayLists.get(listId).add(index, item);
        notifyDataSetChanged();
    }

    /**
     * An unknown listId is caught and printed, and nothing is notified.
     */
    public void clear(int listId) {
        try {
            arrayLists.get(listId).clear();
            notifyDataSetChanged();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds new empty lists after the existing ones: with 3 lists, initArrays(2) gives 5, and the
     * new ones are 3 and 4.
     */
    public void initArrays(int amount) {
        for(int i = 0; i < amount; i++) {
            arrayLists.add(new ArrayList <>());
        }

    }

    @Override
    public HistoryItemViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
        return super.onCreateViewHolder(parent, layoutId);
    }

    @Override
    public ArrayList<PropertyHistoryItem> getItems() {
        return arrayLists.get(arrayNumber);
    }

    @Override
    public void onBindViewHolder(HistoryItemViewHolder holder, int position) {
        arrayLists.get(arrayNumber).get(position).onBindViewHolder(holder);
    }

    @Override
    public long getItemId(int position) {
        return arrayLists.get(arrayNumber).get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return arrayLists.get(arrayNumber).size();
    }

    @Override
    public int getItemViewType(int position) {
        // A positive layoutId from the parent class is the view type of every row; otherwise each
        // item gives its own layout id.
        if(layoutId > 0)
            return layoutId;
        else
            return arrayLists.get(arrayNumber).get(position).getLayoutId();
    }


}
