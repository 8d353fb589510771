package com.cyreza.lib.dragdrop.items.internals;

import com.cyreza.lib.CONNECTIONS;
import com.cyreza.lib.dragdrop.viewholders.cardviewholders.DragDropItemItemViewHolder;

/**
 * Product row of a product or room card; the product image is loaded from its URL.
 */
public class ProductDragDropItem<HOLDER extends DragDropItemItemViewHolder> extends ItemDragDropItem<HOLDER> {

    public final String imageUrl;

    public ProductDragDropItem(String title, String imageUrl) {
        super(title);
        this.imageUrl = imageUrl;
    }

    @Override
    public void onBindViewHolder(HOLDER holder) {
        super.onBindViewHolder(holder);
        CONNECTIONS.LoadImage(imageUrl, holder.mImageView);
    }
}
