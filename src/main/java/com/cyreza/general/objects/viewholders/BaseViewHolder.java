/*
 * Row holder for a RecyclerView. It looks up the title, property icon and item icon views once in
 * the constructor, so binding code reuses them. clear() forwards to an optional swap listener,
 * which is set through setListener.
 */
package com.cyreza.general.objects.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.dashboard.R;
import com.cyreza.general.listeners.ViewHolderSwapListener;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final TextView prop_icon;
    public final ImageView icon;
    private ViewHolderSwapListener listener;

    /**
     * This does nothing until setListener has been given a non-null listener.
     */
    public void clear() {
        if (listener != null) {
            listener.swapped();
        }
    }

    public void setListener(ViewHolderSwapListener listener) {
        this.listener = listener;
    }

    public BaseViewHolder(View itemView) {
        super(itemView);

        // Each lookup yields null if the inflated row layout lacks that id.
        title = itemView.findViewById(R.id.item_title);
        prop_icon = itemView.findViewById(R.id.prop_icon);
        icon = itemView.findViewById(R.id.item_icon);
    }
}
