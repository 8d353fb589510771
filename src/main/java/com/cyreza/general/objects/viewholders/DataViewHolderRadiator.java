/*
 * Seek-bar row that also finds an icon beside the seek bar. It inherits the title, reachability,
 * seek bar and value views.
 */
package com.cyreza.general.objects.viewholders;

import android.view.View;
import android.widget.ImageView;

import com.cyreza.dashboard.R;

public class DataViewHolderRadiator extends DataViewHolderSeekBar {
    public final ImageView seekbar_icon;

    public DataViewHolderRadiator(View itemView) {
        super(itemView);

        seekbar_icon = itemView.findViewById(R.id.item_seekbar_icon);
    }
}
