/*
 * Data row that adds a text view showing the item's value, looked up once.
 */
package com.cyreza.general.objects.viewholders;

import android.view.View;
import android.widget.TextView;

import com.cyreza.dashboard.R;

public class DataViewHolderText extends DataViewHolder {
    public final TextView value;

    public DataViewHolderText(View itemView) {
        super(itemView);

        value = itemView.findViewById(R.id.item_value);
    }
}
