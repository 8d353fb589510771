/*
 * RecyclerView holder for a single image view, resolved once when the holder is created rather
 * than on every bind.
 */
package com.cyreza.install.viewholders;

import android.view.View;
import android.widget.ImageView;

import androidx.preference.R;
import androidx.recyclerview.widget.RecyclerView;

public class ProductImageViewHolder extends RecyclerView.ViewHolder
{
    public final ImageView image;

    public ProductImageViewHolder(View itemView)
    {
        super(itemView);
        image = itemView.findViewById(R.id.image);
    }
}
