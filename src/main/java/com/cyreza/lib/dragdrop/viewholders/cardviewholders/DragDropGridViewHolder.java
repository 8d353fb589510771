package com.cyreza.lib.dragdrop.viewholders.cardviewholders;

import android.view.View;

import com.cyreza.lib.core.views.ExpandableHeightGridView;
import com.cyreza.lib.dragdrop.R;

public class DragDropGridViewHolder extends DragDropHolder {

    public final ExpandableHeightGridView mGrid;
    /**
     * The whole card, which receives the touches made on the grid.
     */
    public final View mCard;

    public DragDropGridViewHolder(View view) {
        super(view);
        mGrid = view.findViewById(R.id.dragdrop_grid);
        mCard = view.findViewById(R.id.dragdrop_card);
    }
}
