/*
 * Holder for title-only rows, adding nothing to the base title view.
 */
package com.cyreza.wizard.review.viewholders;

import android.view.View;

public class ReviewTitleViewHolder extends ReviewItemViewHolder {


    public ReviewTitleViewHolder(View view) {
        super(view);
    }
}
