/*
 * Abstract RecyclerView holder base that finds the title text view once per row, so subclasses
 * only look up their extra views.
 */
package com.cyreza.install.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.media.R;
import androidx.recyclerview.widget.RecyclerView;

public abstract class InstallViewHolder extends RecyclerView.ViewHolder
{
    public final TextView title;

    public InstallViewHolder(View itemView)
    {
        super(itemView);
        title = itemView.findViewById(R.id.title);
    }
}
