/*
 * Data row that adds a spinner, looked up once from the row view.
 */
package com.cyreza.general.objects.viewholders;

import android.view.View;
import android.widget.Spinner;

import com.cyreza.dashboard.R;

public class DataViewHolderSpinner extends DataViewHolder {
    public final Spinner spinner;

    public DataViewHolderSpinner(View itemView) {
        super(itemView);

        spinner = itemView.findViewById(R.id.item_spinner);
    }
}
