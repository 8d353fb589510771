/*
 * Product list card whose device bridges follow the current user's devices instead of being edited
 * by hand. initBridges reconciles the stored bridges with the user's devices in one database
 * transaction. It runs before the inherited init builds items, and again at the start of every
 * bindProducts, which then rebuilds the item list in bridge order before the inherited binding
 * attaches the views. Items created here are marked non-removable.
 */
package com.cyreza.cards.cards.product;

import android.content.Context;
import android.view.View;

import com.activeandroid.ActiveAndroid;
import com.cyreza.cards.cards.base.NativeCard;
import com.cyreza.dashboard.R;
import com.cyreza.general.DEVICE;
import com.cyreza.general.events.ItemReorderEvent;
import com.cyreza.general.objects.viewholders.DataViewHolder;
import com.cyreza.items.ProductItem;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.models.CardModel;
import com.cyreza.lib.models.DeviceBridgeModel;
import com.cyreza.lib.models.DeviceModel;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class ProductAutoFillListNativeCard extends ProductListNativeCard {

    public ProductAutoFillListNativeCard(Context context, CardModel cardModel, boolean threaded) {
        super(context, cardModel, threaded);
    }

    @Override
    public void init() {
        // The inherited init builds one item per entry in bridges, so the bridges are reconciled
        // first. When not threaded, the superclass constructor calls this override, so this
        // already runs during construction.
        initBridges();

        super.init();
    }

    @Override
    protected ProductItem getProductItem(Context context, NativeCard card, DeviceBridgeModel bridge, int index) {
        ProductItem productItem = DEVICE.newProduct(context, card, bridge, index);
        // Membership of this card is set by initBridges from the user's devices, so its items are
        // created non-removable.
        productItem.setRemovable(false);

        return productItem;
    }

    @Override
    @Subscribe
    public void onEvent(ItemReorderEvent event) {
        // Reacts only to reorders of this card's own model, compared by reference.
        if (event.card == cardModel)
            rearrange(event.ids);
    }

    @Override
    public String getName() {
        if (cardModel != null && cardModel.name != null && cardModel.name.length() > 0) {
            String name = cardModel.name;

            // Example: a stored name of "Alle Producten" yields the localized all string formatted
            // with the localized products string; any other non-empty name is shown unchanged.
            switch (name) {
                case "Products":
                case "Producten":
                    return getDefaultName();
                case "All Products":
                case "Alle Producten":
                    return String.format(getContext().getString(R.string.all), getContext().getString(R.string.products));
                default:
                    return name;
            }
        }

        return getDefaultName();
    }

    protected ArrayList<DeviceModel> getDevices() {
        return DeviceModel.getAllFromUser(AccountGeneral.getInstance(getContext()).getCurrentUserId(), false);
    }

    /**
     * A bridge whose device is still owned is kept, a device with no bridge gets a new saved
     * bridge, and every other bridge is deleted. Kept bridges stay in stored order, followed by
     * new ones. Example: bridges for A and B with owned devices B and C keep B, create C and
     * delete A.
     */
    protected void initBridges() {

        ArrayList<DeviceModel> devices = getDevices();
        ArrayList<DeviceBridgeModel> bridges = cardModel.deviceBridges();
        ArrayList<DeviceBridgeModel> updated = new ArrayList<DeviceBridgeModel>();

        try {
            ActiveAndroid.beginTransaction();

            for (DeviceBridgeModel dbm : bridges) {
                boolean flag = false;

                for (DeviceModel model : devices) {
                    if (dbm.device != null && dbm.device.equals(model)) {
                        flag = true;

                        break;
                    }
                }

                if (flag) {
                    updated.add(dbm);
                    // Removing the matched device leaves only unbridged devices for the next loop,
                    // and a second bridge for the same device then finds no match and is deleted.
                    devices.remove(dbm.device);
                }
            }

            for (DeviceModel model : devices) {
                DeviceBridgeModel bridge = new DeviceBridgeModel(cardModel, model);
                bridge.save();

                updated.add(bridge);
            }

            // Only the stale bridges remain in bridges after this.
            bridges.removeAll(updated);

            for (DeviceBridgeModel bridge : bridges) {
                bridge.delete();
            }

            this.bridges = updated;

            // Without this mark, endTransaction in the finally block rolls back every save and
            // delete above, for example when one of them throws.
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    @Override
    protected void bindProducts() {

        initBridges();

        ArrayList<ProductItem> updated = new ArrayList<>();

        for (DeviceBridgeModel bridge : bridges) {
            // trying to find a product that matches a bridge
            boolean flag = false;
            ProductItem pi_new = null;

            // A matching existing item is reused with its view holder and state; otherwise a new
            // item is built with its position in the new list as index.
            for (ProductItem pi_old : list) {
                if (pi_old.getBridgeModel().equals(bridge.device)) {
                    flag = true;
                    pi_new = pi_old;

                    break;
                }
            }

            // if we found a product that matches a bridge
            if (flag) {
                // add the old product to the updated list and remove it from the old list
                updated.add(list.get(list.indexOf(pi_new)));
                list.remove(pi_new);
            }
            // there is no product yet for the given bridge, add a new product
            else {
                final ProductItem pi = getProductItem(getContext(), this, bridge, updated.size());

                if(pi != null)
                {
                    pi.setUpdateListener(this);

                    DataViewHolder viewHolder = DEVICE.createViewHolder(getContext(), pi.getViewType());
                    pi.initData(viewHolder);

                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pi.getOnItemClickListener().onItemClick(0);
                        }
                    });
                    viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return pi.getOnItemClickListener().onItemLongClick(v);
                        }
                    });

                    // add the new product to the list
                    updated.add(pi);
                }
            }
        }

        // Old items that matched no bridge are dropped here; the inherited binding then refreshes
        // each bridge and attaches the views in this order.
        list = updated;
        super.bindProducts();
    }
}
