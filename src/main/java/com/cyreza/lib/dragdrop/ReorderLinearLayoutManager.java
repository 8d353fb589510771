package com.cyreza.lib.dragdrop;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.lib.LOG;

/**
 * Vertical list layout manager for lists whose items are moved while they are laid out.
 */
public class ReorderLinearLayoutManager extends LinearLayoutManager {

    public ReorderLinearLayoutManager(Context context) {
        super(context);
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
            LOG.DRAG_DROP("ReorderLinearLayoutManager: " + e.getMessage());
        }
    }
}
