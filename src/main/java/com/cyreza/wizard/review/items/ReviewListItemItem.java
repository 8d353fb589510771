/*
 * One entry of a review list row: a title plus an image, taken from a drawable resource when one
 * is given and otherwise loaded from a URL.
 */
package com.cyreza.wizard.review.items;

import com.cyreza.dashboard.R;
import com.cyreza.general.recycler.BaseRecyclerItem;
import com.cyreza.lib.CONNECTIONS;
import com.cyreza.wizard.review.viewholders.ReviewItemItemViewHolder;

public class ReviewListItemItem extends BaseRecyclerItem<ReviewItemItemViewHolder> {

    public final String title;
    public final int image;
    public final String imageUrl;

    public ReviewListItemItem(String title, int image) {
        this.title = title;
        this.image = image;
        this.imageUrl = "";
    }

    public ReviewListItemItem(String title, String imageUrl) {
        this.title = title;
        this.image = 0;
        this.imageUrl = imageUrl;
    }

    @Override
    public int getLayoutId() {
        return R.layout.wizard_review_row_list_item;
    }

    @Override
    public void onBindViewHolder(ReviewItemItemViewHolder holder) {
        holder.mTitleView.setText(title);
        // The URL constructor sets image to 0, so those entries take the URL branch.
        if(image > 0) {
            // Resource errors are printed rather than thrown, so a bad id leaves the image unset
            // instead of breaking the list fill.
            try {
                holder.mImageView.setImageResource(image);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            CONNECTIONS.LoadImage(imageUrl, holder.mImageView);
        }
    }
}
