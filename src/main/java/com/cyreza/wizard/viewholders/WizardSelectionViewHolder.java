/*
 * Holds the four text views of a wizard selection row so a RecyclerView adapter can fill them
 * without repeated lookups.
 */
package com.cyreza.wizard.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.media.R;
import androidx.recyclerview.widget.RecyclerView;

public class WizardSelectionViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final TextView icon;
    public final TextView highlight;
    public final TextView info;

    public WizardSelectionViewHolder(View view) {
        super(view);
        // title, icon and info are looked up with ids from androidx.media.R, while highlight uses
        // the app's own R.
        title = view.findViewById(R.id.title);
        icon = view.findViewById(R.id.icon);
        highlight = view.findViewById(com.cyreza.dashboard.R.id.highlight);
        info = view.findViewById(R.id.info);
    }
}
