/*
 * One entry of a text list row: a title plus an icon drawn as text. Here image is a string
 * resource id, rendered in the font at iconFontPath through Calligraphy.
 */
package com.cyreza.wizard.review.items;

import com.cyreza.dashboard.R;
import com.cyreza.general.recycler.BaseRecyclerItem;
import com.cyreza.wizard.review.viewholders.ReviewItemItemTextViewHolder;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

public class ReviewListTextItemItem extends BaseRecyclerItem<ReviewItemItemTextViewHolder> {

    public final String title;
    public final int image;
    public final String imageUrl;
    public final String iconFontPath;

    public ReviewListTextItemItem(String title, int image, String iconFontPath) {
        this.title = title;
        this.image = image;
        this.imageUrl = "";
        this.iconFontPath = iconFontPath;
    }

    public ReviewListTextItemItem(String title, String imageUrl) {
        this.title = title;
        this.image = 0;
        this.imageUrl = imageUrl;
        // image is 0 here, so binding sets only the title.
        this.iconFontPath = "fonts/bnx_font.ttf";
    }

    @Override
    public int getLayoutId() {
        return R.layout.wizard_review_row_list_text_icon_item;
    }

    @Override
    public void onBindViewHolder(ReviewItemItemTextViewHolder holder) {
        holder.mTitleView.setText(title);
        if(image > 0) {
            try {
                // The font is applied before the text so the glyph from the string resource draws
                // in the icon font. A failure in either step is printed, and the icon view stays
                // as inflated.
                CalligraphyUtils.applyFontToTextView(holder.mImageView.getContext(), holder.mImageView, iconFontPath);
                holder.mImageView.setText(image);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
