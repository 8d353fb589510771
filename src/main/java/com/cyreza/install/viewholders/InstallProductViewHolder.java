/*
 * Row holder that adds an image view to the inherited title, both looked up once when the holder
 * is built.
 */
package com.cyreza.install.viewholders;

import android.view.View;
import android.widget.ImageView;

import androidx.preference.R;

public class InstallProductViewHolder extends InstallViewHolder
{
    public final ImageView image;

    public InstallProductViewHolder(View itemView)
    {
        super(itemView);
        image = itemView.findViewById(R.id.image);
    }
}
