/*
 * Shows product image items in a RecyclerView, inflating the same grid layout for every row and
 * letting each item bind its own holder. Items are appended through add.
 */
package com.cyreza.install.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.dashboard.R;
import com.cyreza.install.items.ProductImageItem;
import com.cyreza.install.viewholders.ProductImageViewHolder;

import java.util.ArrayList;

public class ProductImageRecyclerAdapter extends RecyclerView.Adapter<ProductImageViewHolder> {

    ArrayList<ProductImageItem> mItems;

    public ProductImageRecyclerAdapter() {
        mItems = new ArrayList<>();
    }

    @Override
    public ProductImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent for layout parameters but is not attached to it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_image_grid_item, parent, false);

        return new ProductImageViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ProductImageViewHolder holder, int position) {
        mItems.get(position).onBindViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Adding does not notify the RecyclerView, so a notify call must follow when the list is
     * already displayed.
     */
    public void add(ProductImageItem i)
    {
        mItems.add(i);
    }
}
