/*
 * Extends the base row holder with the reachability container, icon and background. The
 * control-specific data rows below extend it in turn.
 */
package com.cyreza.general.objects.viewholders;

import android.view.View;
import android.widget.TextView;

import com.cyreza.dashboard.R;

public class DataViewHolder extends BaseViewHolder {

    public final TextView reachable_icon;
    public final View reachable;
    public final TextView reachable_bg;

    public DataViewHolder(View itemView) {
        super(itemView);

        // These ids must exist in every layout used by a subclass row, or the fields stay null.
        reachable_icon = itemView.findViewById(R.id.item_reachability_icon);
        reachable_bg = itemView.findViewById(R.id.item_reachability_bg);
        reachable = itemView.findViewById(R.id.item_reachability);
    }
}
