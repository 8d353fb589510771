/*
 * A recycler adapter for product items inside a card, where each item holds its own view holder.
 * rebuild swaps the item at a position for a fresh one with its own view holder and listener. The
 * remove methods take an item's view out of its parent, drop the item from the list, delete its
 * bridge model and post a CardDataChangeEvent for the parent card.
 */
package com.cyreza.general.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.cyreza.cards.cards.base.NativeCard;
import com.cyreza.general.DEVICE;
import com.cyreza.general.adapters.base.RecyclerAdapter;
import com.cyreza.general.events.CardDataChangeEvent;
import com.cyreza.general.listeners.UpdateListener;
import com.cyreza.general.objects.viewholders.BaseViewHolder;
import com.cyreza.items.ProductItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.models.DeviceBridgeModel;
import com.cyreza.lib.models.DeviceModel;

import java.util.ArrayList;

public class ProductsCardAdapter extends RecyclerAdapter<ProductItem> {

    public ProductsCardAdapter(ArrayList<ProductItem> items) {
        super(items);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LOG.PRODUCTS("onCreateViewHolder");

        return DEVICE.createViewHolder(parent, viewType);
    }

    public void rebuild(NativeCard parentCard, DeviceBridgeModel newModel, int position, UpdateListener listener) {

        LOG.D("Rebuilding device: " + newModel.device.device_id);

        // The old item's view is taken out of its parent, when it has one, before the new item
        // replaces it.
        View parentView = mItems.get(position).getBaseViewHolder().itemView;

        ViewGroup viewGroup = (ViewGroup) parentView.getParent();
        if(viewGroup != null)
            viewGroup.removeView(parentView);

        // The new item is built from the result of the model's getUpdate and keeps the same
        // position. Its holder comes from the card's context and the new item's view type.
        ProductItem item = DEVICE.newProduct(parentCard, newModel.getUpdate(), position);
        item.setBaseViewHolder(
                DEVICE.createViewHolder(parentCard.getContext(), item.getViewType()));
        item.setUpdateListener(listener);

        mItems.set(position, item);

        notifyItemChanged(position);
    }

    public void remove(DeviceModel deviceModel) {

        // Only the first item with a matching device id is removed. The break also ends the loop
        // right after mItems changes, so iteration never continues over the modified list.
        for (ProductItem item : mItems) {
            if(item.getDeviceModel().device_id == deviceModel.device_id){
                remove(item.getParentCard(), item);
                break;
            }
        }
    }

    public void remove(NativeCard parentCard, ProductItem item) {

        View parentView = item.getBaseViewHolder().itemView;
        ViewGroup viewGroup = (ViewGroup) parentView.getParent();
        if(viewGroup != null)
            viewGroup.removeView(parentView);

        // No adapter notify happens here, and the posted event is the only signal other code
        // receives.
        mItems.remove(item);

        item.getBridgeModel().delete();

        BusProvider.getInstance()
                .post(new CardDataChangeEvent(parentCard));
    }
}
