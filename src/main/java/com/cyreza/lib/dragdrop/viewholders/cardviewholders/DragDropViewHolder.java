package com.cyreza.lib.dragdrop.viewholders.cardviewholders;

import android.view.View;

import com.cyreza.lib.dragdrop.R;

public class DragDropViewHolder extends DragDropHolder {

    /**
     * The placeholder body below the title; its height follows the card's.
     */
    public final View mView;

    public DragDropViewHolder(View view) {
        super(view);
        mView = view.findViewById(R.id.dragdrop_view);
    }
}
