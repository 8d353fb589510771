/*
 * Card preview holder that exposes the list container as a plain ViewGroup, found once next to the
 * inherited title.
 */
package com.cyreza.lib.dragdrop.viewholders.cardviewholders;

import android.view.View;
import android.view.ViewGroup;

import com.cyreza.lib.dragdrop.R;

public class DragDropListViewHolder extends DragDropHolder {

    public final ViewGroup mList;

    public DragDropListViewHolder(View view) {
        super(view);
        mList = view.findViewById(R.id.dragdrop_list);
    }
}
