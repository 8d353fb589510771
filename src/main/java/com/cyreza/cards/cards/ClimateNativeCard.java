/*
 * Drives a climate card: on each bind it finds the device and its main property from the card's
 * first device bridge, or, when there is no bridge, from the device id in the card model's extra
 * field, saving a new bridge for it. The resolved pair creates a ClimateItem once through
 * CLIMATE.INSTANCE and afterwards only updates it, and the item fills the view holder. The edit
 * action opens ClimateWizard.
 */
package com.cyreza.cards.cards;

import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.cyreza.cards.cards.base.NativeCard;
import com.cyreza.cards.cards.base.NativeCardViewType;
import com.cyreza.cards.viewholders.CardClimateViewHolder;
import com.cyreza.dashboard.R;
import com.cyreza.general.CLIMATE;
import com.cyreza.items.ClimateItem;
import com.cyreza.lib.models.CardModel;
import com.cyreza.lib.models.DeviceBridgeModel;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.lib.models.PropertyModel;
import com.cyreza.wizard.activities.ClimateWizard;

import java.util.ArrayList;

public class ClimateNativeCard extends NativeCard<CardClimateViewHolder> {

    /**
     * Created lazily by init and reused across binds; stays null until a device and main property
     * are found.
     */
    private ClimateItem climateItem;

    public ClimateNativeCard(Context context, CardModel cardModel) {
        super(context, cardModel);
    }

    public ClimateNativeCard(Context context, int position, CardModel cardModel) {
        super(context, position, cardModel);
    }


    @Override
    public boolean onMenuItem(int id) {
        // Edit and remove are consumed here; any other id returns false.
        switch (id) {
            case R.id.action_edit:
                edit();
                return true;
            case R.id.action_remove:
                createRemoveDialog();
                return true;
            default:
                return false;
        }

    }

    @Override
    public String getDefaultName() {
        return getContext().getString(R.string.climate);
    }


    @Override
    public void onBindViewHolder(CardClimateViewHolder holder) {
        super.onBindViewHolder(holder);


        // init runs on every bind, after the base binding, so the item reflects the current bridge
        // before it binds; without a device the holder gets only the base binding.
        init();
        if (climateItem != null) {
            climateItem.onBindViewHolder(holder);
        }
    }


    @Override
    public int getMenuResource() {
        return R.menu.card_scene_menu;
    }

    @Override
    public NativeCardViewType getViewType() {
        return NativeCardViewType.CLIMATE;
    }

    @Override
    public Class getEditClass() {
        return ClimateWizard.class;
    }

    private void init() {
        ArrayList<DeviceBridgeModel> deviceBridges = cardModel.deviceBridges();
        DeviceModel device = null;
        PropertyModel mainProperty = null;

        // Only the first bridge is used.
        if (deviceBridges.size() > 0) {
            device = deviceBridges.get(0).device;
            mainProperty = deviceBridges.get(0).mainProperty;

            // bridge without a main property gets one assigned and saved
            if (mainProperty == null) {
                // A bridge without a main property gets one looked up by type string and saved, so
                // later binds read it straight from the bridge.
                mainProperty = device.getPropertyByType("3,67,83");
                deviceBridges.get(0).mainProperty = mainProperty;
                deviceBridges.get(0).save();
            }
        } else {
            ActiveAndroid.beginTransaction();// no device bridge yet: look the device up from the card

            device = DeviceModel.get(cardModel.extra);

            ActiveAndroid.setTransactionSuccessful();
            ActiveAndroid.endTransaction();

            // No device for the stored id: nothing is created and climateItem stays as it was.
            if (device == null) {
                return;
            }


            mainProperty = device.getPropertyByType("3,67,83");
            // Records the device and property as a bridge for this card, using the device's own
            // position.
            new DeviceBridgeModel(getCardModel(), device, mainProperty, device.position).save();
        }


        if (climateItem == null) {
            // The item is built only when both values are known.
            if (device != null && mainProperty != null) {
                climateItem = CLIMATE.INSTANCE.newClimateItem(getContext(), device, mainProperty);
            }
        } else {
            climateItem.update(device, mainProperty);
        }
    }
}
