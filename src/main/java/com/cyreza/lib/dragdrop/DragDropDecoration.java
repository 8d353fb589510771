package com.cyreza.lib.dragdrop;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds the same offset, in dp, on every side of each item. A negative offset pulls the items
 * closer together.
 */
public class DragDropDecoration extends RecyclerView.ItemDecoration {

    private final int offset;

    public DragDropDecoration(int offset) {
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offset,
                view.getResources().getDisplayMetrics());
        outRect.set(px, px, px, px);
    }
}
