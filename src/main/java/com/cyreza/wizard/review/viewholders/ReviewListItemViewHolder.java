/*
 * Holder for a list row, adding a LinearLayout found by the app's list id.
 */
package com.cyreza.wizard.review.viewholders;

import android.view.View;
import android.widget.LinearLayout;

import com.cyreza.dashboard.R;

public class ReviewListItemViewHolder extends ReviewItemViewHolder {

    public final LinearLayout mList;

    public ReviewListItemViewHolder(View view) {
        super(view);

        this.mList = view.findViewById(R.id.list);
    }
}
