/*
 * Review row showing a title and one image, taken from either a drawable resource or a URL loaded
 * through CONNECTIONS. The bound ImageView is cached so the setters can swap the picture later;
 * they expect a bind to have happened first.
 */
package com.cyreza.wizard.review.items;

import android.content.Context;
import android.widget.ImageView;

import com.cyreza.dashboard.R;
import com.cyreza.lib.CONNECTIONS;
import com.cyreza.wizard.review.viewholders.ReviewImageItemViewHolder;
import com.cyreza.wizard.review.viewholders.ReviewItemViewHolder;

public class ReviewImageItem extends ReviewItem {

    String url;
    int res = 0;
    /**
     * Protected so subclasses can reach the bound view after binding.
     */
    protected ImageView imageView;

    public ReviewImageItem(String title, int res) {
        super(title);
        this.res = res;
    }

    public ReviewImageItem(String title, String url) {
        super(title);
        this.url = url;
    }

    public void setImageRes(int res){
        this.res = res;
        this.imageView.setImageResource(res);
    }

    public void setImageUrl(Context c, String url){
        this.url = url;
        CONNECTIONS.LoadImage(c,url,imageView);
    }

    @Override
    public void onBindViewHolder(ReviewItemViewHolder holder) {
        onBindViewHolder((ReviewImageItemViewHolder)holder);
    }

    public void onBindViewHolder(ReviewImageItemViewHolder holder) {
        super.onBindViewHolder(holder);
        imageView = holder.mImageView;
        // a resource wins; without one the url is loaded
        if (res > 0 || url == null) {
            holder.mImageView.setImageResource(res);
        } else {
            CONNECTIONS.LoadImage(url, holder.mImageView);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.wizard_review_row_image;
    }
}
