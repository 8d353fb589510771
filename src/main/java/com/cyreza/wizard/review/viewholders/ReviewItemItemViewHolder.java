package com.cyreza.wizard.review.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.R;

import com.cyreza.general.recycler.BaseRecyclerViewHolder;

/**
 * Row of a review list: a title and an icon drawn from a resource or an url. Views missing from
 * the layout stay null.
 */
public class ReviewItemItemViewHolder extends BaseRecyclerViewHolder {

    public final ImageView mImageView;
    public final TextView mTitleView;

    public ReviewItemItemViewHolder(View view) {
        super(view);

        this.mImageView = view.findViewById(R.id.image);
        this.mTitleView = view.findViewById(androidx.media.R.id.title);
    }
}
