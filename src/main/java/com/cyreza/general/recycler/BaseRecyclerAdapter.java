/*
 * Binds a list of self-describing items to a RecyclerView. Each item chooses its own layout unless
 * the adapter is given a fixed layout id. That id becomes the view type and is inflated directly.
 * The listener then turns the inflated view into a holder, and the item fills that holder in.
 */
package com.cyreza.general.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class BaseRecyclerAdapter<ITEM extends BaseRecyclerItem<HOLDER>, HOLDER extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<HOLDER> {
    protected ArrayList<ITEM> arrayList;
    /**
     * A value of -1, or anything not positive, means each item supplies its own layout.
     */
    protected int layoutId = -1;
    private BaseRecyclerListener<HOLDER> listener;

    /**
     * A null list is replaced by an empty one, so the count and lookups never meet null.
     */
    public BaseRecyclerAdapter(final ArrayList<ITEM> arrayList, final BaseRecyclerListener<HOLDER> listener) {
        super();
        if (arrayList != null) {
            this.arrayList = arrayList;
        } else {
            this.arrayList = new ArrayList<>();
        }
        this.listener = listener;
    }

    public void setItems(final ArrayList<ITEM> temp) {
        this.arrayList = temp;
    }

    public ArrayList<ITEM> getItems() {
        return this.arrayList;
    }

    public void setLayoutId(final int id) {
        this.layoutId = id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public HOLDER onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is used directly as a layout resource id, so it must be a real layout.
        final View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return (HOLDER) this.listener.getViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(final HOLDER holder, final int position) {
        this.arrayList.get(position).onBindViewHolder(holder);
    }

    @Override
    public long getItemId(final int position) {
        // The id comes from the item's hashCode, so equal items share an id.
        return this.arrayList.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return this.arrayList.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // here we can return view type
        if (this.layoutId > 0) {
            return this.layoutId;
        } else {
            return (this.arrayList.get(position).getLayoutId());
        }
    }

}
