/*
 * Binds WizardSelectionItem rows into a RecyclerView, with the subclass able to choose the row
 * layout by overriding getLayoutId.
 */
package com.cyreza.wizard.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.dashboard.R;
import com.cyreza.wizard.items.WizardSelectionItem;
import com.cyreza.wizard.viewholders.WizardSelectionViewHolder;

import java.util.ArrayList;

public class WizardSelectionAdapter<M extends WizardSelectionItem> extends RecyclerView.Adapter<WizardSelectionViewHolder> {

    ArrayList<M> _list;

    public WizardSelectionAdapter(ArrayList<M> list) {
        // Copies the given list, so later changes to the caller's list do not show here.
        _list = new ArrayList<>();
        _list.addAll(list);
    }

    @Override
    public WizardSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return new WizardSelectionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(WizardSelectionViewHolder holder, int position) {
        WizardSelectionItem i = _list.get(position);
        holder.title.setText(i.title);
        holder.icon.setText(i.icon);
        holder.highlight.setText(i.highlight);
        // The item is the row's click listener, so each item handles its own selection.
        holder.itemView.setOnClickListener(i);
    }

    @Override
    public int getItemCount() {
        return _list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * onCreateViewHolder inflates this layout for every row; subclasses override it to use another
     * row layout.
     */
    public int getLayoutId() {
        return R.layout.wizard_recyclerview_selector_row;
    }
}
