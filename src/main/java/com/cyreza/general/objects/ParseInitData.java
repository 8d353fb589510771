/*
 * Turns an initial JSON payload into saved dashboard cards off the main thread, then reports the
 * outcome on the event bus. doInBackground hands each JSON section to Refresher parse methods and
 * builds cards through createCardModel. When BRANDING.brabantwater is set, it builds a fixed set
 * of water cards instead. The fields are written during background work and read later: the energy
 * flags after the products card is built, and lifestyle and deviceSize in onPostExecute. A payload
 * with fewer than two devices yields a null result and posts an event that tells the two cases
 * apart.
 */
package com.cyreza.general.objects;

import android.content.Context;
import android.os.AsyncTask;

import com.activeandroid.ActiveAndroid;
import com.cyreza.dashboard.R;
import com.cyreza.general.DEVICE;
import com.cyreza.general.PROPERTY;
import com.cyreza.general.events.InitFinishEvent;
import com.cyreza.general.events.InitUpdateEvent;
import com.cyreza.general.events.LifestyleUpdateEvent;
import com.cyreza.general.events.NoGatewayEvent;
import com.cyreza.general.events.NoProductsEvent;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BRANDING;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.core.events.RefreshErrorEvent;
import com.cyreza.lib.models.CardModel;
import com.cyreza.lib.models.DeviceBridgeModel;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.lib.models.PropertyModel;
import com.cyreza.lib.models.SceneBridgeModel;
import com.cyreza.lib.models.SceneModel;
import com.cyreza.lib.models.UserModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ParseInitData extends AsyncTask<JsonObject, Void, ArrayList<CardModel>> {

    /**
     * Held weakly so the running task does not keep the context alive; if it has been collected,
     * doInBackground returns an empty list.
     */
    private WeakReference<Context> contextWeakReference;

    private JsonArray devices;
    /**
     * Both flags start false and are only set inside createProductsCardModel, so they can only be
     * read after that call; gas takes precedence when both are set.
     */
    private boolean hasGas = false;
    private boolean hasElectricity = false;

    /**
     * Id of the first active lifestyle; stays -1 when none is active or there are no lifestyles,
     * and is posted either way when the result is non-null.
     */
    private int lifestyle = -1;
    /**
     * Lets onPostExecute, which only sees a null result, tell zero devices (gateway event only)
     * from one device (products event plus a refresh error).
     */
    private int deviceSize = 0;

    public ParseInitData(Context context) {
        this.contextWeakReference = new WeakReference<Context>(context);
    }

    @Override
    protected ArrayList<CardModel> doInBackground(JsonObject... params) {
        Context context = contextWeakReference.get();
        // An empty list rather than null, so onPostExecute still posts InitFinishEvent with no
        // cards and lifestyle -1.
        if(context == null) return new ArrayList<>();
        UserModel currentUser = AccountGeneral.getInstance(context).getCurrentUser();
        if(currentUser == null) return new ArrayList<>();

        JsonElement userJson = params[0].get("user");
        if (userJson.isJsonObject()) {
            Refresher.parseUser(currentUser, userJson.getAsJsonObject());
        }


        devices = params[0].getAsJsonArray("devices");
        deviceSize = devices.size();
        // Example: a payload with one device posts NoProductsEvent here and returns null;
        // onPostExecute then also posts RefreshErrorEvent because deviceSize is 1.
        if(deviceSize < 2) {
            if(deviceSize == 0) BusProvider.getInstance().post(new NoGatewayEvent());
            else BusProvider.getInstance().post(new NoProductsEvent());
            return null;
        }

        // The branded path does not parse lifestyles, groups, energy or rooms.
        if(BRANDING.brabantwater) {
            return brabantWaterCards(currentUser, context);
        } else {
            ArrayList<CardModel> cards = new ArrayList<>();

            JsonArray lifestyles = params[0].getAsJsonArray("lifestyles");
            JsonArray groups = params[0].getAsJsonArray("groups");
            JsonArray rooms = params[0].getAsJsonArray("rooms");
            JsonElement energy = params[0].get("energy");

            // Cards are added in this order, each only if its section is present: lifestyle,
            // scenes, products, then at most one energy card.
            if (lifestyles.size() > 0) {
                Refresher.parseLifestyles(context, currentUser, lifestyles);
                cards.add(createLifestyleCardModel(currentUser, lifestyles, context));
            }
            if (groups.size() > 0) {
                ArrayList<SceneModel> scenes = Refresher.parseScenes(context, currentUser, groups);
                cards.add(createScenesCardModel(currentUser, scenes, context));
            }
            if(energy.isJsonObject()) {
                Refresher.parseEnergy(currentUser, energy.getAsJsonObject());
            }

            if(devices.size() > 0) {
                ArrayList<DeviceModel> allDevices = Refresher.parseDevices(context, currentUser, devices);
                // Must run before the energy-card choice below, because building this card sets
                // hasGas and hasElectricity.
                cards.add(createProductsCardModel(currentUser, allDevices, context));
            }

            BusProvider.getInstance().post(new InitUpdateEvent(context.getString(R.string.first_time_setup_finish), " ", 0));

            // Example: a gas-type device plus a device with a kWh property yields only the
            // overview card (type 7, subtype 4), never both energy cards.
            if(hasGas) cards.add(createOverviewCardModel(currentUser, context));
            else if(hasElectricity) cards.add(createElectricityCardModel(currentUser, context));

            // Rooms and cameras are parsed after the cards are built and add no card of their own.
            if(rooms.isJsonArray() && rooms.size() > 0) Refresher.parseRooms(currentUser, rooms);
            Refresher.parseCameras(currentUser);

            return cards;
        }
    }

    /**
     * Devices are parsed but get no products card; the water meter card then looks its device up
     * with DeviceModel.getByType.
     */
    private ArrayList<CardModel> brabantWaterCards(UserModel currentUser, Context context) {
        ArrayList<CardModel> cards = new ArrayList<>();
        if(devices.size() > 0) {
            Refresher.parseDevices(context, currentUser, devices);
        }

        cards.add(createWaterMeterCardModel(currentUser, context));

        cards.add(createWaterGraphCardModel(currentUser, context));
        cards.add(createWaterTipsCardModel(currentUser, context));

        BusProvider.getInstance().post(new InitUpdateEvent(context.getString(R.string.first_time_setup_finish), " ", 0));

        return cards;
    }

    @Override
    protected void onPostExecute(ArrayList<CardModel> result) {
        // Clears the Refresher flag whatever the outcome, before any event is posted.
        Refresher.initializing = false;
        if (result != null) {
            BusProvider.getInstance().post(new InitFinishEvent(result, true));
            BusProvider.getInstance().post(new LifestyleUpdateEvent(lifestyle));
        } else if(deviceSize > 0) BusProvider.getInstance().post(new RefreshErrorEvent(0, 0));
        LOG.HOME("FINISHED PARSE INIT DATA TASK");
    }

    /**
     * Records the id of the first entry whose "active" is true and ignores later ones; the card
     * itself carries no lifestyle data.
     */
    private CardModel createLifestyleCardModel(UserModel user, JsonArray lifestyles, Context context) {
        for (int i = 0; i < lifestyles.size(); i++) {
            JsonObject acc = lifestyles.get(i).getAsJsonObject();
            boolean active = acc.get("active").getAsBoolean();
            if (active) {
                lifestyle = acc.get("id").getAsInt();
                break;
            }
        }
        return createCardModel(user, context.getString(R.string.current_lifestyle), false, 1, 0);
    }

    private CardModel createWaterMeterCardModel(UserModel user, Context context) {
        CardModel cardModel = createCardModel(user, context.getString(R.string.water_meter), false, 2, 0);
        DeviceModel watermeter = DeviceModel.getByType(user.getIdAsString(), "75, 121, 213");
        cardModel.save();
        // With no matching device, the card is still returned, just without a bridge row linking
        // it to a meter.
        if(watermeter != null) {
            watermeter.save();
            DeviceBridgeModel deviceBridgeModel = new DeviceBridgeModel();
            deviceBridgeModel.device = watermeter;
            deviceBridgeModel.mainProperty = watermeter.getPropertyByType("52");
            deviceBridgeModel.card = cardModel;
            deviceBridgeModel.save();
        }

        return cardModel;
    }

    private CardModel createWaterTipsCardModel(UserModel user, Context context) {
        CardModel cardModel = createCardModel(user, context.getString(R.string.water_tips), true, 11, 0);
        cardModel.save();
        return cardModel;
    }

    private CardModel createOverviewCardModel(UserModel user, Context context) {
        return createCardModel(user, context.getString(R.string.energy_cost_overview), false, 7, 4);
    }

    private CardModel createElectricityCardModel(UserModel user, Context context) {
        return createCardModel(user, context.getString(R.string.electricity), false, 3, 1);
    }

    private CardModel createWaterGraphCardModel(UserModel user, Context context) {
        return createCardModel(user, context.getString(R.string.water_usage), false, 5, 0);
    }

    /**
     * Every card starts at position 0 with extra 0, and the extra argument goes into subtype. The
     * row is saved before returning, so bridge rows can refer to it.
     */
    private CardModel createCardModel(UserModel user, String name, boolean shortcut, int type, int extra) {
        CardModel cardModel = new CardModel();
        cardModel.name = name;
        cardModel.user = user;
        cardModel.position = 0;
        cardModel.shortcut = shortcut;
        cardModel.type = type;
        cardModel.subtype = extra;
        cardModel.extra = 0;
        cardModel.save();
        return cardModel;
    }

    private CardModel createProductsCardModel(UserModel user, ArrayList<DeviceModel> devices, Context context) {
        // The card row is saved by createCardModel outside the transaction, so it remains even if
        // the bridge rows below are discarded.
        CardModel cardModel = createCardModel(user, String.format(context.getString(R.string.all), context.getString(R.string.products)), true, 15, 2);
        try {
            // All bridge rows go into one transaction. setTransactionSuccessful is reached only if
            // the loop finishes; otherwise endTransaction in finally does not commit them.
            ActiveAndroid.beginTransaction();
            for (DeviceModel device : devices) {
                LOG.D("Init Device " + device.name);
                DeviceBridgeModel deviceBridgeModel = new DeviceBridgeModel(cardModel, device, device.getPrimary());
                deviceBridgeModel.save();
                // Gas is detected from the device type; once the flag is set, later devices skip
                // the check.
                if(!hasGas) {
                    if (DEVICE.getDeviceType(device.type) == 55) hasGas = true;
                }
                if(!hasElectricity) {
                    // Any single property with an energy or kWh display type marks electricity as
                    // present.
                    for (PropertyModel property : device.getProperties()) {
                        int type = PROPERTY.getPropertyType(property.displayType);
                        if (type == PROPERTY.TYPE.ENERGY || type == PROPERTY.TYPE.ENERGY_IN || type == PROPERTY.TYPE.KWH || type == PROPERTY.TYPE.KWH_IN || type == PROPERTY.TYPE.KWH_RETURNED) {
                            hasElectricity = true;
                        }
                    }
                }
            }
            ActiveAndroid.setTransactionSuccessful();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            ActiveAndroid.endTransaction();
        }
        return cardModel;
    }

    private CardModel createScenesCardModel(UserModel user, ArrayList<SceneModel> scenes, Context context) {
        // Same pattern as the products card (type 16, subtype 3): one scene bridge row per scene
        // inside a single transaction.
        CardModel cardModel = createCardModel(user, String.format(context.getString(R.string.all), context.getString(R.string.scenes)), true, 16, 3);
        try {
            ActiveAndroid.beginTransaction();
            for (SceneModel scene : scenes) {
                LOG.D("Init Scene " + scene.name);
                SceneBridgeModel sceneBridgeModel = new SceneBridgeModel(cardModel, scene);
                sceneBridgeModel.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            ActiveAndroid.endTransaction();
        }
        return cardModel;
    }
}
