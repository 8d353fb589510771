/*
 * Base holder for review rows: every holder here except ReviewItemItemTextViewHolder extends it
 * and inherits the title TextView found by androidx.media's title id.
 */
package com.cyreza.wizard.review.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.media.R;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ReviewItemViewHolder extends RecyclerView.ViewHolder {

    public final TextView mTitleView;

    public ReviewItemViewHolder(View view) {
        super(view);

        this.mTitleView = view.findViewById(R.id.title);
    }
}
