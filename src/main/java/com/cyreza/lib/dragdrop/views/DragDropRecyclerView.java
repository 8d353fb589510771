/*
 * Attaches an ItemTouchHelper to itself in each constructor, so a long press starts a drag;
 * swiping is off. On each step of a drag the callback reads the adapter positions of the dragged
 * and target holders and hands them to the adapter. The adapter must implement ItemMoveListener to
 * reorder its own data; with any other adapter the move is refused. While an item is dragged it is
 * faded and enlarged, and clearView restores it when the drag ends.
 */
package com.cyreza.lib.dragdrop.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.lib.LOG;

/**
 * RecyclerView whose items the user long-presses and drags to a new place. The adapter, an
 * {@link ItemMoveListener}, moves the item in its list on every step of the drag.
 */
public class DragDropRecyclerView extends RecyclerView {

    /**
     * Implemented by the adapters of this view.
     */
    public interface ItemMoveListener {
        /**
         * Receives adapter positions. The implementer moves its entry and notifies the adapter, as
         * ItemDragDropAdapter does by removing at from and inserting at to.
         */
        void onItemMove(int from, int to);
    }

    /**
     * The lifted item is drawn 5% larger and at 80% opacity.
     */
    private static final float DRAG_SCALE = 1.05f;
    private static final float DRAG_ALPHA = 0.8f;

    public DragDropRecyclerView(@NonNull Context context) {
        super(context);
        init();
    }

    public DragDropRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragDropRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Done from every constructor, so views built in code and from XML both get drag support.
        new ItemTouchHelper(new DragCallback()).attachToRecyclerView(this);
    }

    private class DragCallback extends ItemTouchHelper.Callback {

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
            LayoutManager layoutManager = recyclerView.getLayoutManager();
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            // A vertical list moves items up and down only; grids also sideways.
            if (!(layoutManager instanceof LinearLayoutManager) || layoutManager instanceof GridLayoutManager) {
                // GridLayoutManager extends LinearLayoutManager, so it has to be tested
                // separately; any other layout manager, or none at all, also allows sideways
                // drags.
                dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            }
            // The swipe flags are 0, so no direction starts a swipe.
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder, @NonNull ViewHolder target) {
            Adapter<?> adapter = recyclerView.getAdapter();
            if (!(adapter instanceof ItemMoveListener)) return false;
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            // A holder being laid out or removed reports NO_POSITION; returning false leaves the
            // data unchanged.
            if (from == NO_POSITION || to == NO_POSITION) return false;
            LOG.DRAG_DROP("move " + from + " -> " + to);
            ((ItemMoveListener) adapter).onItemMove(from, to);
            // True tells ItemTouchHelper that the move happened, so it keeps tracking the item at
            // its new place.
            return true;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            // onSwiped below stays empty because a swipe never starts.
            return false;
        }

        @Override
        public void onSwiped(@NonNull ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onSelectedChanged(@Nullable ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // The picked-up item is lifted a little while it is dragged.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                viewHolder.itemView.setAlpha(DRAG_ALPHA);
                viewHolder.itemView.setScaleX(DRAG_SCALE);
                viewHolder.itemView.setScaleY(DRAG_SCALE);
            }
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Runs when the drag ends, bringing back full opacity and scale so a recycled view
            // does not keep the lifted look.
            viewHolder.itemView.setAlpha(1f);
            viewHolder.itemView.setScaleX(1f);
            viewHolder.itemView.setScaleY(1f);
        }
    }
}
