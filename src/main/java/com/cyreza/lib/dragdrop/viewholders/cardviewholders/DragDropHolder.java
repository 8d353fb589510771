package com.cyreza.lib.dragdrop.viewholders.cardviewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.lib.dragdrop.R;

/**
 * Holder of a card preview; every card layout has a title.
 */
public class DragDropHolder extends RecyclerView.ViewHolder {

    public final TextView mTitle;

    public DragDropHolder(View view) {
        super(view);
        mTitle = view.findViewById(R.id.dragdrop_title);
    }
}
