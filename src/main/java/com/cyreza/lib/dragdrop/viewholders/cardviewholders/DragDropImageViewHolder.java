/*
 * Card preview holder that adds one image view, looked up once by id, to the inherited title.
 */
package com.cyreza.lib.dragdrop.viewholders.cardviewholders;

import android.view.View;
import android.widget.ImageView;

import com.cyreza.lib.dragdrop.R;

public class DragDropImageViewHolder extends DragDropHolder {

    public final ImageView mImage;

    public DragDropImageViewHolder(View view) {
        super(view);
        mImage = view.findViewById(R.id.dragdrop_image);
    }
}
