/*
 * Handles a tap in a card-choice dialog for a device. A position inside cardModels attaches the
 * device to that card by saving a DeviceBridgeModel, returns the home drawer to its first item and
 * posts a confirmation event on the bus. The position one past the last card opens ProductWizard
 * for this device instead. The dialog's entries must list the cards in cardModels order, followed
 * by one extra entry.
 */
package com.cyreza.general.objects.selectors;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.general.events.AddToCardMessageEvent;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.models.CardModel;
import com.cyreza.lib.models.DeviceBridgeModel;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.wizard.activities.ProductWizard;

import java.util.ArrayList;

public class AddProductToCardSelector extends AddToCardSelector<DeviceModel> {

    public AddProductToCardSelector(Context context, DeviceModel model, ArrayList<CardModel> cardModels) {
        super(context, model, cardModels);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With three cards, which 3 opens the wizard and 0 to 2 pick a card.
        if (which == cardModels.size()) {
            //Last item: open the product wizard
            Intent intent = new Intent(mContext, ProductWizard.class);
            // The wizard receives the device_id under the "Device" key.
            intent.putExtra("Device", this.model.device_id);
            mContext.startActivity(intent);
        } else {
            //Add product to card
            DeviceBridgeModel bridgeModel = new DeviceBridgeModel(cardModels.get(which), this.model);
            // The link is saved before the drawer changes and the event is posted, so subscribers
            // of the event can already see it.
            bridgeModel.save();

            ((HomeActivity) mContext).mNavigationDrawerFragment.selectItem(0);
            ((HomeActivity) mContext).mNavigationDrawerFragment.selectPos();

            AddToCardMessageEvent event = new AddToCardMessageEvent("Product \"" + bridgeModel.device.name + "\" added to card \"" + bridgeModel.card.name + "\"", R.drawable.home_icons_product);

            BusProvider.getInstance().post(event);
        }
    }
}
