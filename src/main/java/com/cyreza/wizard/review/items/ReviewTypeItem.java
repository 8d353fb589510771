/*
 * Text row like ReviewTextItem, except that clicks go to a ReviewItemListener's argument-free
 * onClick instead of a list listener keyed by the title.
 */
package com.cyreza.wizard.review.items;

import android.view.View;

import androidx.annotation.CallSuper;

import com.cyreza.dashboard.R;
import com.cyreza.lib.LOG;
import com.cyreza.wizard.review.listeners.ReviewItemListener;
import com.cyreza.wizard.review.viewholders.ReviewItemViewHolder;
import com.cyreza.wizard.review.viewholders.ReviewTextItemViewHolder;

public class ReviewTypeItem extends ReviewTextItem implements View.OnClickListener {

    /**
     * Distinct from ReviewTextItem's private listener, which stays null because the two-argument
     * super constructor is used.
     */
    private ReviewItemListener listener;

    public ReviewTypeItem(String title, String text, ReviewItemListener listener) {
        super(title, text);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ReviewItemViewHolder holder) {
        onBindViewHolder((ReviewTextItemViewHolder) holder);
    }

    @Override
    public void onBindViewHolder(ReviewTextItemViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.itemView.setOnClickListener(this);
    }

    @Override @CallSuper
    public void onClick(View v) {
        LOG.WIZARD("ON CLICK");
        if(this.listener != null)
            this.listener.onClick();
    }

    @Override
    public int getLayoutId() {
        return R.layout.wizard_review_row;
    }
}
