/*
 * Holder with two TextViews: mImageView from androidx.preference's image id and mTitleView from
 * androidx.media's title id. It extends BaseRecyclerViewHolder, not ReviewItemViewHolder, so the
 * review items' bind methods cannot take it.
 */
package com.cyreza.wizard.review.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.preference.R;

import com.cyreza.general.recycler.BaseRecyclerViewHolder;

public class ReviewItemItemTextViewHolder extends BaseRecyclerViewHolder {

    public final TextView mImageView;
    public final TextView mTitleView;

    public ReviewItemItemTextViewHolder(View view) {
        super(view);

        this.mImageView = view.findViewById(R.id.image);
        this.mTitleView = view.findViewById(androidx.media.R.id.title);
    }
}
