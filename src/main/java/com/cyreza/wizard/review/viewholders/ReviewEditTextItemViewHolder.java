/*
 * Holder for an editable row, adding the EditText found by the app's edit id to the base title
 * view.
 */
package com.cyreza.wizard.review.viewholders;

import android.view.View;
import android.widget.EditText;

import com.cyreza.dashboard.R;

public class ReviewEditTextItemViewHolder extends ReviewItemViewHolder {

    public final EditText mEditText;

    public ReviewEditTextItemViewHolder(View view) {
        super(view);
        this.mEditText = view.findViewById(R.id.edit);
    }
}
