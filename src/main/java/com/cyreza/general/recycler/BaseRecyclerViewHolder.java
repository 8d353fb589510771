/*
 * Common base for holders, so adapters can bound their holder type to it.
 */
package com.cyreza.general.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
    public BaseRecyclerViewHolder(View view) {
        super(view);
    }
}
