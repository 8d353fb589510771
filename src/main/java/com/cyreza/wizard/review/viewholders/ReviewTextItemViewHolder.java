/*
 * Holder for text rows, adding the value TextView found by androidx.media's text id;
 * ReviewTextItem and its subclasses bind to it.
 */
package com.cyreza.wizard.review.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.media.R;

public class ReviewTextItemViewHolder extends ReviewItemViewHolder {

    public final TextView mTextView;

    public ReviewTextItemViewHolder(View view) {
        super(view);
        this.mTextView = view.findViewById(R.id.text);
    }
}
