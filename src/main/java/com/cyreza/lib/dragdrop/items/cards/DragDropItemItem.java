/*
 * Child entry shown in list and grid cards. It draws its image from either a drawable resource or
 * a URL, and its type can raise the row's minimum height.
 */
package com.cyreza.lib.dragdrop.items.cards;

import com.cyreza.lib.CONNECTIONS;
import com.cyreza.lib.dragdrop.R;
import com.cyreza.lib.dragdrop.viewholders.cardviewholders.DragDropItemItemViewHolder;

public class DragDropItemItem {
    public final String title;
    public final int res;
    public final String imgUrl;
    public final int type;

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_SEEKBAR = 1;
    public static final int TYPE_HEATING = 2;

    public DragDropItemItem(String title, int res) {
        this(title, res, TYPE_DEFAULT);
    }
    public DragDropItemItem(String title, int res, int type) {
        this.title = title;
        this.res = res;
        // The resource constructors leave imgUrl empty and the URL constructor sets res to 0.
        // Binding chooses the source by res != 0, so a resource id of 0 falls through to loading
        // imgUrl.
        this.imgUrl = "";
        this.type = type;
    }
    public DragDropItemItem(String title, String imgUrl, int type) {
        this.title = title;
        this.res = 0;
        this.imgUrl = imgUrl;
        this.type = type;
    }

    public void onBindViewHolder(DragDropItemItemViewHolder holder) {
        holder.mTitleView.setText(title);
        if (res != 0) {
            holder.mImageView.setImageResource(res);
        } else {
            CONNECTIONS.LoadImage(imgUrl, holder.mImageView);
        }

        // TYPE_DEFAULT and any unknown type leave the minimum height unchanged. The seekbar and
        // heating types set it from their own dimension resources, converted to pixels.
        switch (type) {
            case TYPE_SEEKBAR:
                holder.mParentView.setMinimumHeight((int) holder.mParentView.getResources().getDimension(R.dimen.product_seekbar_min_height));
                break;
            case TYPE_HEATING:
                holder.mParentView.setMinimumHeight((int) holder.mParentView.getResources().getDimension(R.dimen.product_heat_min_height));
                break;

        }
    }
}
