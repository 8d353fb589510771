/*
 * Product shortcut card that, on every bind, brings its card's device bridges in line with the
 * current user's devices inside one database transaction, then runs the inherited binding and sets
 * the product icon texts. getName maps the built-in product card names to localized text.
 */
package com.cyreza.cards.cards.product;

import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.cyreza.cards.viewholders.CardShortcutViewHolder;
import com.cyreza.dashboard.R;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.models.CardModel;
import com.cyreza.lib.models.DeviceBridgeModel;
import com.cyreza.lib.models.DeviceModel;

import java.util.ArrayList;

public class ProductAutoFillShortcutNativeCard extends ProductShortcutNativeCard {
    public ProductAutoFillShortcutNativeCard(Context context, CardModel cardModel) {
        super(context, cardModel);
    }

    public ProductAutoFillShortcutNativeCard(Context context, int shortcutLayoutResource, CardModel cardModel) {
        super(context, shortcutLayoutResource, cardModel);
    }

    @Override
    public String getName() {
        if (cardModel != null && cardModel.name != null && cardModel.name.length() > 0) {
            String name = cardModel.name;

            // "Products" and "Producten" give the default name, while "All Products" and "Alle
            // Producten" give the localized all string formatted with the localized products
            // string.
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

    @Override
    public void onBindViewHolder(CardShortcutViewHolder vh) {
        try {
            ActiveAndroid.beginTransaction();

            ArrayList<DeviceModel> devices = DeviceModel.getAllFromUser(AccountGeneral.getInstance(getContext()).getCurrentUserId(), false);
            ArrayList<DeviceBridgeModel> bridges = cardModel.deviceBridges();
            ArrayList<DeviceBridgeModel> updated = new ArrayList<DeviceBridgeModel>();

            // Walks the devices rather than the bridges: each device keeps the first bridge
            // pointing to it or gets a new saved bridge, so a later duplicate bridge for the same
            // device is not kept.
            for (DeviceModel model : devices) {
                boolean flag = false;

                for (DeviceBridgeModel dbm : bridges) {
                    if (dbm.device.equals(model)) {
                        flag = true;
                        updated.add(dbm);

                        break;
                    }
                }

                if (!flag) {
                    DeviceBridgeModel bridge = new DeviceBridgeModel(cardModel, model);
                    bridge.save();

                    updated.add(bridge);
                }
            }

            // Any stored bridge not kept above is deleted, including duplicates and bridges for
            // devices the user no longer has.
            for (DeviceBridgeModel dbm : bridges) {
                if (!updated.contains(dbm))
                    dbm.delete();
            }

            // endTransaction in the finally block commits only once this mark is reached; an
            // exception before it rolls back all saves and deletes.
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }

        // The icon texts are set after the inherited binding returns, so they are not overwritten
        // by it.
        super.onBindViewHolder(vh);

        vh.image.setText(com.cyreza.lib.core.R.string.bnx_products);
        vh.imageOverlay.setText(com.cyreza.lib.core.R.string.bnx_products_highlight);
    }
}
