/*
 * Header row that binds only the base title and forwards any click on the whole row to an optional
 * ReviewItemListener as a bare onClick with no arguments.
 */
package com.cyreza.wizard.review.items;

import android.view.View;

import com.cyreza.dashboard.R;
import com.cyreza.wizard.review.listeners.ReviewItemListener;
import com.cyreza.wizard.review.viewholders.ReviewItemViewHolder;

public class ReviewTitleItem extends ReviewItem implements View.OnClickListener {

    ReviewItemListener listener;

    public ReviewTitleItem(String title, ReviewItemListener listener) {
        super(title);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ReviewItemViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(listener != null)
            listener.onClick();
    }

    @Override
    public int getLayoutId() {
        return R.layout.wizard_review_row_title;
    }

}
