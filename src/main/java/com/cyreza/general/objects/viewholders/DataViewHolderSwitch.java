/*
 * Data row that adds an AppCompat switch, looked up once from the row view.
 */
package com.cyreza.general.objects.viewholders;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.cyreza.dashboard.R;

public class DataViewHolderSwitch extends DataViewHolder {
    public final SwitchCompat aSwitch;

    public DataViewHolderSwitch(View itemView) {
        super(itemView);

        aSwitch = itemView.findViewById(R.id.item_switch);
    }
}
