package com.cyreza.lib.dragdrop.viewholders.cardviewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.lib.dragdrop.R;

/**
 * Holder of one row or cell inside a card: the rows of list and grid card previews, and the
 * items of the item rearrange list.
 */
public class DragDropItemItemViewHolder extends RecyclerView.ViewHolder {

    public final TextView mTitleView;
    public final ImageView mImageView;
    public final View mParentView;

    public DragDropItemItemViewHolder(View view) {
        super(view);
        mParentView = view;
        mTitleView = view.findViewById(R.id.dragdrop_item_title);
        mImageView = view.findViewById(R.id.dragdrop_item_image);
    }
}
