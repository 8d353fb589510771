/*
 * Represents one selectable product image parsed from JSON: binding loads the picture from its URL
 * into the row and makes the item itself the row's click listener.
 */
package com.cyreza.install.items;

import android.view.View;

import com.cyreza.install.events.ProductImageSelectedEvent;
import com.cyreza.install.viewholders.ProductImageViewHolder;
import com.cyreza.lib.CONNECTIONS;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.core.JSON;
import com.google.gson.JsonObject;

public class ProductImageItem implements View.OnClickListener {

    public final int id;
    public final String url;


    public ProductImageItem(JsonObject jsonObject) {
        this.id = JSON.INSTANCE.getAsInt(jsonObject.get("producttype"));
        this.url = JSON.INSTANCE.getAsString(jsonObject.get("image"));
    }

    public void onBindViewHolder(ProductImageViewHolder holder) {
        CONNECTIONS.LoadImage(url, holder.image);
        holder.itemView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Posts the product type id and image URL together, so subscribers need no reference back
        // to this item.
        BusProvider.getInstance().post(new ProductImageSelectedEvent(id, url));
    }
}
