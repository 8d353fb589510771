package com.cyreza.lib.dragdrop;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.lib.LOG;

/**
 * Grid layout manager for lists whose items are moved while they are laid out.
 */
public class ReorderGridLayoutManager extends GridLayoutManager {

    public ReorderGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Predictive animations replay old positions, which a live move has already changed.
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LOG.DRAG_DROP("ReorderGridLayoutManager: " + e.getMessage());
        }
    }
}
