/*
 * Holder for a spinner row, adding a Spinner found by the core library's spinner id.
 */
package com.cyreza.wizard.review.viewholders;

import android.view.View;
import android.widget.Spinner;

import com.cyreza.lib.core.R;

public class ReviewSpinnerItemViewHolder extends ReviewItemViewHolder {

    public final Spinner mSpinner;

    public ReviewSpinnerItemViewHolder(View view) {
        super(view);
        this.mSpinner = view.findViewById(R.id.spinner);
    }
}
