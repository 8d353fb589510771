/*
 * Row holder that adds a chevron view, found once at construction, to the inherited title lookup.
 */
package com.cyreza.install.viewholders;

import android.view.View;

import com.cyreza.dashboard.R;

public class InstallTitleViewHolder extends InstallViewHolder
{
    public final View chevron;

    public InstallTitleViewHolder(View itemView)
    {
        super(itemView);
        chevron = itemView.findViewById(R.id.chevron);
    }
}
