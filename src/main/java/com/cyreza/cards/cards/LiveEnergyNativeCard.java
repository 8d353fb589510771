/*
 * Dashboard card for live energy readings. At construction it looks through the user's main meters
 * for the first device that has a property of type "18" and wraps that device in a LiveEnergyItem.
 * Binding is passed on to that item. When there is no item, or the item reports no meter, an empty
 * view is shown and tapping it offers to remove the card.
 */
package com.cyreza.cards.cards;

import android.content.Context;
import android.view.View;

import com.cyreza.cards.cards.base.NativeCard;
import com.cyreza.cards.cards.base.NativeCardViewType;
import com.cyreza.cards.viewholders.CardLiveEnergyViewHolder;
import com.cyreza.dashboard.R;
import com.cyreza.items.LiveEnergyItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.CardModel;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.lib.models.MainMeterModel;
import com.cyreza.lib.models.PropertyModel;
import com.cyreza.wizard.activities.selections.EnergySelectionRecyclerActivity;

import java.util.ArrayList;
import java.util.List;

public class LiveEnergyNativeCard extends NativeCard<CardLiveEnergyViewHolder>
{
    private LiveEnergyItem liveEnergyItem;
    private View empty;


    public LiveEnergyNativeCard(Context context, CardModel cardModel) {
        super(context, cardModel);

        init();
    }

    public LiveEnergyNativeCard(Context context, int background_type, CardModel cardModel)
    {
        super(context, background_type, cardModel);

        init();
    }

    /**
     * Returns null rather than an empty list when no matching device was found.
     */
    public ArrayList<PropertyModel> getProperties()
    {
        if(liveEnergyItem == null) return null;
        return liveEnergyItem.getProperties();

    }

    public boolean contains(int propertyId)
    {
        if(liveEnergyItem == null) return false;
        return liveEnergyItem.contains(propertyId);
    }

    private void init()
    {
        DeviceModel smartMeterModel = null;
        DeviceModel checkDeviceModel = null;

        // Becomes true only once a device with the live property is found; it decides whether an
        // item is created.
        boolean noDouble = false;

        List<MainMeterModel> mainMeters = cardModel.user.mainMeters();

        for(MainMeterModel testMainMeter : mainMeters)
        {
            // find devices that have a live energy property (type 18)
            LOG.ENERGY("MainMeter");
            LOG.ENERGY("Device_ID: " + testMainMeter.device_id);
            LOG.ENERGY("Property_ID: " + testMainMeter.property_id);

            // Skips a main meter only when its device matches the device checked just before it.
            // Example: device ids 4, 4, 7 look up device 4 once, then device 7.
            if(checkDeviceModel != null)
                if(checkDeviceModel.device_id == testMainMeter.device_id)
                {
                    LOG.ENERGY("Skip device: " + testMainMeter.device_id);
                    continue;
                }

            checkDeviceModel = DeviceModel.get(testMainMeter.device_id);
            // Main meters whose device is not in the database are ignored and do not stop the
            // search.
            if(checkDeviceModel == null) continue;

            LOG.ENERGY("Device: " + checkDeviceModel.name);

            if(checkDeviceModel.getPropertyByType("18") != null) {
                smartMeterModel = checkDeviceModel;
                noDouble = true;
                break;
            }

        }

        if(noDouble)
        {
            LOG.ENERGY("LiveEnergy created.");
            liveEnergyItem = new LiveEnergyItem(getContext(), smartMeterModel);
        }
        else
            LOG.ENERGY("LiveEnergy not found.");
    }

    @Override
    public boolean onMenuItem(int menuId)
    {
        // Remove and edit are handled and return true; any other menu id returns false so it can
        // be handled elsewhere.
        switch (menuId)
        {
            default:
                return false;
            case R.id.action_remove:
                createRemoveDialog();
                break;
            case R.id.action_edit:
                edit();
                break;
        }
        return true;
    }

    /**
     * Both arguments are ignored; any property update makes the item refresh itself.
     */
    public void onPropertyUpdate(PropertyModel property, String json)
    {
        if(liveEnergyItem != null)
            liveEnergyItem.update();
    }

    /**
     * Needs the empty view from onBindViewHolder, so it is only called during or after binding.
     */
    void setEmpty()
    {
        empty.setVisibility(View.VISIBLE);
        empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createRemoveDialog();
            }
        });
    }

    @Override
    public String getDefaultName() {
        return getContext().getString(R.string.live_energy);
    }

    @Override
    public Class getEditClass()
    {
        return EnergySelectionRecyclerActivity.class;
    }

    @Override
    public void onBindViewHolder(CardLiveEnergyViewHolder viewHolder)
    {
        super.onBindViewHolder(viewHolder);

        empty = viewHolder.empty;

        // With no item, or when the item reports no meter, the empty view stays visible; otherwise
        // it is hidden for a recycled view.
        if(liveEnergyItem != null) {
            liveEnergyItem.onBindViewHolder(viewHolder);
            if(liveEnergyItem.noMeterFound)
                setEmpty();
            else
                empty.setVisibility(View.GONE);
        }
        else {
            setEmpty();
        }
    }

    @Override
    public NativeCardViewType getViewType() {
        return NativeCardViewType.LIVE_ENERGY;
    }

    @Override
    public int getMenuResource() {
        return R.menu.card_scene_menu;
    }
}
