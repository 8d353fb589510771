/*
 * Holder for an image row, adding an ImageView looked up through androidx.preference's image id.
 */
package com.cyreza.wizard.review.viewholders;

import android.view.View;
import android.widget.ImageView;

import androidx.preference.R;

public class ReviewImageItemViewHolder extends ReviewItemViewHolder {

    public final ImageView mImageView;

    public ReviewImageItemViewHolder(View view) {
        super(view);

        this.mImageView = view.findViewById(R.id.image);
    }
}
