/*
 * Text row holder that adds a cached Spinner for rows where the value is picked from a list.
 */
package com.cyreza.items.viewholders.property;

import android.view.View;
import android.widget.Spinner;

import com.cyreza.dashboard.R;

public class PropertySpinnerViewHolder extends PropertyTextViewHolder {
    public final Spinner spinner;

    public PropertySpinnerViewHolder(View itemView) {
        super(itemView);

        spinner = itemView.findViewById(R.id.item_spinner);
    }
}
