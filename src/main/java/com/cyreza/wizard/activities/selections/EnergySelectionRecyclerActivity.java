/*
 * Builds the energy wizard menu from the current user's main meters and energy-capable devices.
 * parseMainMeters adds a leading live-energy entry when a meter's device has a property of type
 * "18". parseDevices always adds an overview entry and a tracker entry. Between those two it adds
 * one entry each for electricity, gas, heating and water, when any device has a matching property
 * display type. The finished list goes to setupList.
 */
package com.cyreza.wizard.activities.selections;

import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.dashboard.R;
import com.cyreza.general.PROPERTY;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.lib.models.MainMeterModel;
import com.cyreza.lib.models.PropertyModel;
import com.cyreza.lib.models.UserModel;
import com.cyreza.wizard.activities.EnergyOverviewWizard;
import com.cyreza.wizard.activities.EnergyWizard;
import com.cyreza.wizard.activities.TrackerWizard;
import com.cyreza.wizard.activities.base.BaseSelectionRecyclerActivity;
import com.cyreza.wizard.items.WizardEnergySelectionItem;

import java.util.ArrayList;

public class EnergySelectionRecyclerActivity extends BaseSelectionRecyclerActivity<WizardEnergySelectionItem> {

    @Override
    protected String getTitleText() {
        return getString(R.string.overview);
    }

    @Override
    protected WizardEnergySelectionItem newItem(final int titleRes, final int subtitleRes, final int highlightSubtitleRes, final Class targetActivityClass, final int wizardType) {
        return new WizardEnergySelectionItem(getStringSecure(titleRes), getStringSecure(subtitleRes), getStringSecure(highlightSubtitleRes), targetActivityClass, wizardType, card_id);
    }

    /**
     * Ids of zero or below yield an empty string instead of a resource lookup. The heating item
     * relies on this because it passes 0 as its highlight.
     */
    String getStringSecure(final int stringId){
        if(stringId > 0)
            return getString(stringId);
        return "";
    }

    @Override
    public void getData(final RecyclerView recyclerView) {
        final UserModel currentUser = AccountGeneral.getInstance(this).getCurrentUser();
        final String userId = String.valueOf(currentUser.getId());
        final ArrayList<WizardEnergySelectionItem> list = new ArrayList<>();

        // When a live-energy item exists, it is placed first, ahead of everything parseDevices
        // adds.
        final WizardEnergySelectionItem energySelectionItem = parseMainMeters(currentUser.mainMeters());
        if (energySelectionItem != null)
            list.add(energySelectionItem);

        // Device types that can report energy usage
        final ArrayList<DeviceModel> devices = DeviceModel.getDevicesFromUserInArray(userId,
                "18,39,47,50,51,52,62,63");
        list.addAll(parseDevices(devices));

        setupList(recyclerView, list);
    }

    /**
     * Returns null for a null or empty list, or when no meter's device has a type "18" property.
     * The loop stops at the first device that qualifies, so at most one live-energy item (wizard
     * type 10) is made.
     */
    public WizardEnergySelectionItem parseMainMeters(final ArrayList<MainMeterModel> mainMeters) {
        if (mainMeters == null || mainMeters.size() <= 0)
            return null;

        boolean hasLiveEnergy = false;
        DeviceModel lastDevice = null;
        for (MainMeterModel mainMeterModel : mainMeters) {
            LOG.ENERGY("MainMeter");
            LOG.ENERGY("Device_ID: " + mainMeterModel.device_id);
            LOG.ENERGY("Property_ID: " + mainMeterModel.property_id);
            // Only skips a meter whose device id matches the previous meter's, so ids 5,5,7 look
            // up 5 once, but 5,7,5 look up 5 twice. If the lookup for a device returned null,
            // lastDevice is null and the next meter is never skipped.
            if (lastDevice != null && lastDevice.device_id == mainMeterModel.device_id) {
                LOG.ENERGY("Skip device: " + mainMeterModel.device_id);
                continue;
            }
            final DeviceModel device = DeviceModel.get(mainMeterModel.device_id);
            lastDevice = device;
            if (device == null) continue;
            LOG.ENERGY("Device: " + device.name);
            if (device.getPropertyByType("18") != null) {
                hasLiveEnergy = true;
                break;
            }
        }

        WizardEnergySelectionItem energySelectionItem = null;
        if (hasLiveEnergy) {
            LOG.ENERGY("LiveEnergy created.");
            energySelectionItem = newItem(R.string.live_energy, com.cyreza.lib.core.R.string.bnx_wizard_electricity_live,
                    com.cyreza.lib.core.R.string.bnx_wizard_electricity_highlight, EnergyWizard.class, 10);
        }
        return energySelectionItem;
    }

    /**
     * A null device list still yields the overview and tracker items. The order is fixed:
     * overview, electricity, gas, heating, water, tracker.
     */
    public ArrayList<WizardEnergySelectionItem> parseDevices(final ArrayList<DeviceModel> devices) {
        final ArrayList<WizardEnergySelectionItem> energyList = new ArrayList<>();
        boolean hasElectricity = false;
        boolean hasGas = false;
        boolean hasWater = false;
        boolean hasHeating = false;

        // Flags only turn on, so many devices of one kind still produce a single entry. For
        // example, one device with KWH and VOLUME_WATER properties gives overview, electricity,
        // water and tracker.
        if (devices != null)
            for (DeviceModel device : devices) {
                for (PropertyModel propertyModel : device.getProperties()) {
                    final int type = PROPERTY.getPropertyType(propertyModel.displayType);
                    switch (type) {
                        case PROPERTY.TYPE.ENERGY:
                        case PROPERTY.TYPE.KWH:
                        case PROPERTY.TYPE.KWH_RETURNED:
                        case PROPERTY.TYPE.ENERGY_IN:
                        case PROPERTY.TYPE.KWH_IN:
                            hasElectricity = true;
                            break;
                        case PROPERTY.TYPE.THERMAL:
                            hasHeating = true;
                            break;
                        case PROPERTY.TYPE.VOLUME_GAS:
                            hasGas = true;
                            break;
                        case PROPERTY.TYPE.VOLUME_WATER:
                            hasWater = true;
                            break;
                    }
                }
            }

        // The overview entry (type 7) is always added.
        energyList.add(newItem(R.string.overview, com.cyreza.lib.core.R.string.bnx_wizard_overview,
                com.cyreza.lib.core.R.string.bnx_wizard_overview_highlight, EnergyOverviewWizard.class, 7));

        if (hasElectricity)
            energyList.add(newItem(R.string.electricity, com.cyreza.lib.core.R.string.bnx_wizard_electricity, com.cyreza.lib.core.R.string.bnx_wizard_electricity_highlight, EnergyWizard.class, 3));

        if (hasGas)
            energyList.add(newItem(R.string.gas, com.cyreza.lib.core.R.string.bnx_wizard_gas, com.cyreza.lib.core.R.string.bnx_wizard_gas_highlight, EnergyWizard.class, 4));

        // Heating has no highlight text, so its highlight is passed as 0 and becomes an empty
        // string.
        if (hasHeating)
            energyList.add(newItem(R.string.heating, com.cyreza.lib.core.R.string.bnx_wizard_heating, 0, EnergyWizard.class, 12));

        if (hasWater)
            energyList.add(newItem(R.string.water, com.cyreza.lib.core.R.string.bnx_wizard_water, com.cyreza.lib.core.R.string.bnx_wizard_water_highlight, EnergyWizard.class, 5));

        // The tracker entry (type 13) is always added and is always last.
        energyList.add(newItem(R.string.product_properties, com.cyreza.lib.core.R.string.bnx_wizard_tracker, com.cyreza.lib.core.R.string.bnx_wizard_tracker_highlight, TrackerWizard.class, 13));
        return energyList;
    }
}
