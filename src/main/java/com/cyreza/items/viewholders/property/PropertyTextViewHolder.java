/*
 * Row holder that adds the value TextView to the title and icon; the seek-bar, spinner and switch
 * holders all build on it.
 */
package com.cyreza.items.viewholders.property;

import android.view.View;
import android.widget.TextView;

import com.cyreza.dashboard.R;

@SuppressWarnings("WeakerAccess")
public class PropertyTextViewHolder extends PropertyNewViewHolder {

    public final TextView text;

    public PropertyTextViewHolder(View itemView) {
        super(itemView);

        text = itemView.findViewById(R.id.item_value);
    }


}
