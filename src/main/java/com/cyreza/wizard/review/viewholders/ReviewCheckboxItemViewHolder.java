/*
 * Holder for a checkbox row: the checkbox comes from androidx.appcompat's checkbox id and the info
 * text from the app's checkbox_info id. Either is null if the layout lacks that id.
 */
package com.cyreza.wizard.review.viewholders;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.R;

public class ReviewCheckboxItemViewHolder extends ReviewItemViewHolder {

    public final CheckBox checkBox;
    public final TextView checkBoxInfo;

    public ReviewCheckboxItemViewHolder(View view) {
        super(view);
        this.checkBox = view.findViewById(R.id.checkbox);
        this.checkBoxInfo = view.findViewById(com.cyreza.dashboard.R.id.checkbox_info);
    }
}
