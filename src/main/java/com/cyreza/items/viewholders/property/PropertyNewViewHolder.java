/*
 * Base row holder that looks up the title and icon text views once, when the row is inflated;
 * subclasses add the value view and their controls on top of these.
 */
package com.cyreza.items.viewholders.property;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.dashboard.R;

abstract public class PropertyNewViewHolder extends RecyclerView.ViewHolder {

    public final TextView icon;
    public final TextView title;

    /**
     * Not assigned in this class; any user must set it before reading it.
     */
    public int position;

    public PropertyNewViewHolder(View itemView) {
        super(itemView);

        title = itemView.findViewById(R.id.item_title);
        icon = itemView.findViewById(R.id.prop_icon);
    }
}
