package com.cyreza.lib.dragdrop.viewholders.cardviewholders;

import android.view.View;
import android.widget.ImageView;

import com.cyreza.lib.dragdrop.R;

/**
 * Text card holder with an image; also used by the lifestyle card.
 */
public class DragDropShortcutHolder extends DragDropTextViewHolder {

    public final ImageView mImage;

    public DragDropShortcutHolder(View view) {
        super(view);
        mImage = view.findViewById(R.id.dragdrop_image);
    }
}
