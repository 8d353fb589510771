/*
 * Seek-bar row holder that also caches the image view shown beside the bar, looked up once per
 * inflated row.
 */
package com.cyreza.items.viewholders.property;

import android.view.View;
import android.widget.ImageView;

import com.cyreza.dashboard.R;

public class PropertyRadiatorViewHolder extends PropertySeekBarViewHolder {

    public final ImageView seekbar_icon;

    public PropertyRadiatorViewHolder(View itemView) {
        super(itemView);
        seekbar_icon = itemView.findViewById(R.id.item_seekbar_icon);
    }
}
