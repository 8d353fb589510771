/*
 * Row showing a title and a fixed text value; a click on the whole row hands the title to an
 * optional ReviewListItemListener as its key. The generic bind entry casts down to
 * ReviewTextItemViewHolder, so the adapter must create that holder type for this item's layout.
 */
package com.cyreza.wizard.review.items;

import android.view.View;

import androidx.annotation.CallSuper;

import com.cyreza.dashboard.R;
import com.cyreza.wizard.review.listeners.ReviewListItemListener;
import com.cyreza.wizard.review.viewholders.ReviewItemViewHolder;
import com.cyreza.wizard.review.viewholders.ReviewTextItemViewHolder;

public class ReviewTextItem extends ReviewItem implements View.OnClickListener {

    public final String text;
    /**
     * Null when built with the two-argument constructor, and clicks are then ignored.
     */
    private ReviewListItemListener listener;

    public ReviewTextItem(String title, String text) {
        super(title);
        this.text = text;
    }

    public ReviewTextItem(String title, String text, ReviewListItemListener listener) {
        this(title, text);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ReviewItemViewHolder holder) {
        // Throws ClassCastException if the holder is any other type.
        onBindViewHolder((ReviewTextItemViewHolder) holder);
    }

    public void onBindViewHolder(ReviewTextItemViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.mTextView.setText(this.text);
        holder.itemView.setOnClickListener(this);
    }

    @Override @CallSuper
    public void onClick(View v) {
        if(this.listener != null)
            this.listener.onListClick(this.title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wizard_review_row;
    }
}
