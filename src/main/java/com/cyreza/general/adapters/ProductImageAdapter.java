/*
 * Shows a grid of product images in which each list element is an integer. DEVICE.getImageUrl
 * turns that integer into an image URL, and CONNECTIONS.LoadImage receives the URL with the row's
 * ImageView. isEmpty always reports false, so an attached view never falls back to its empty view.
 */
package com.cyreza.general.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyreza.dashboard.R;
import com.cyreza.general.DEVICE;
import com.cyreza.general.adapters.cards.BaseArrayAdapter;
import com.cyreza.lib.CONNECTIONS;

import java.util.List;

public class ProductImageAdapter extends BaseArrayAdapter<Integer> {

    private static int layoutId = R.layout.product_image_grid_item;

    private LayoutInflater _inflater;

    public ProductImageAdapter(Context context, List<Integer> values) {

        super(context, layoutId, values);

        _inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean isEmpty() {

        return false;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A new row is inflated only when there is no recycled view, and its holder is kept in the
        // view's tag for later reuse.
        if (convertView == null) {

            convertView = _inflater.inflate(layoutId, null);

            holder = new ViewHolder();

            holder.image = convertView.findViewById(androidx.preference.R.id.image);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Unboxing means a null element throws NullPointerException, so the list must hold no
        // nulls.
        int item = getItem(position);

        CONNECTIONS.LoadImage(mContext, DEVICE.getImageUrl(mContext, item), holder.image);

        return convertView;
    }

    private static class ViewHolder {

        ImageView image;
    }
}
