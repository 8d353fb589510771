/*
 * Base of every review row: it stores the title and remembers the bound title view. Calling
 * setTitle before binding only stores the text; after binding it also updates the screen.
 */
package com.cyreza.wizard.review.items;

import android.widget.TextView;

import com.cyreza.general.recycler.BaseRecyclerItem;
import com.cyreza.wizard.review.viewholders.ReviewItemViewHolder;

public abstract class ReviewItem extends BaseRecyclerItem<ReviewItemViewHolder> {

    public String title;
    private TextView titleView;

    public ReviewItem(String title) {
        this.title = title;
    }

    public void setTitle(String title){
        this.title = title;
        if(titleView != null){
            titleView.setText(title);
        }
    }

    @Override
    public void onBindViewHolder(ReviewItemViewHolder holder) {
        titleView = holder.mTitleView;
        holder.mTitleView.setText(title);
    }
}
