/*
 * Runs as an Android service that periodically downloads the signed-in account's data from the
 * server and mirrors it into the local ActiveAndroid database. onStartCommand schedules
 * dataRunnable on a thread pool. Each run checks connectivity, then FetchData requests the
 * app/data/ endpoint and, on success, hands the JSON to ParseAllData, which loads the account's
 * UserModel and calls the static parse methods in a fixed order. The device, scene and room
 * parsers upsert records in a transaction, stamp each with one shared timestamp and delete
 * whatever the model cleanup call returns. Progress and outcomes reach the UI only as events
 * posted on the BusProvider bus.
 */
package com.cyreza.general.objects;

import android.accounts.Account;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.activeandroid.ActiveAndroid;
import com.cyreza.dashboard.R;
import com.cyreza.general.DEVICE;
import com.cyreza.general.GATEWAY;
import com.cyreza.general.General;
import com.cyreza.general.TASK;
import com.cyreza.general.events.GatewayAvailableEvent;
import com.cyreza.general.events.GatewayUnavailableEvent;
import com.cyreza.general.events.InitUpdateEvent;
import com.cyreza.general.events.NoGatewayEvent;
import com.cyreza.general.events.NoProductsEvent;
import com.cyreza.general.events.ProductNewEvent;
import com.cyreza.general.events.ProductRemoveEvent;
import com.cyreza.general.events.PropertyRemoveEvent;
import com.cyreza.general.events.UnrecoverableDbError;
import com.cyreza.general.events.UserDataUpdateEvent;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.CONNECTIONS;
import com.cyreza.lib.LOG;
import com.cyreza.lib.conn.connections.Connect;
import com.cyreza.lib.core.BRANDING;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.core.JSON;
import com.cyreza.lib.core.PREFERENCES;
import com.cyreza.lib.core.events.RefreshErrorEvent;
import com.cyreza.lib.core.events.RefreshFinishedEvent;
import com.cyreza.lib.core.listeners.SimpleConnectionListener;
import com.cyreza.lib.models.CameraModel;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.lib.models.GlobalModel;
import com.cyreza.lib.models.LifestyleModel;
import com.cyreza.lib.models.MainMeterModel;
import com.cyreza.lib.models.PropertyModel;
import com.cyreza.lib.models.RoomModel;
import com.cyreza.lib.models.SceneModel;
import com.cyreza.lib.models.UserModel;
import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class Refresher extends Service {

    /**
     * Public flags visible to the whole app; nothing in this class sets them to true, it only
     * clears both through resetStates once a refresh attempt ends.
     */
    public static boolean booting;
    public static boolean initializing;

    /**
     * Set to the service itself in onStartCommand; dataRunnable and fetchData read it from
     * scheduler threads.
     */
    Context mContext;
    UserModel user = null;
    /**
     * Handle of the live timer; onStartCommand cancels it before scheduling again, so repeated
     * start intents do not stack up parallel refresh loops.
     */
    ScheduledFuture<?> schedule;

    /**
     * Ten pooled threads for the timer; each tick only checks connectivity and starts FetchData on
     * TASK.THREAD_POOL_EXECUTOR, so the network and parsing work does not run here.
     */
    ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(10);

    /**
     * Called on the no-internet, connection-failure, null-response, post-execute and cancelled
     * paths so the flags do not stay raised after a refresh stops.
     */
    static void resetStates() {
        initializing = false;
        booting = false;
    }

    public Refresher() {
    }

    /**
     * Sets the context and user directly; when the system creates the service through the
     * no-argument constructor, onStartCommand supplies mContext and user stays null.
     */
    public Refresher(Context context, UserModel model) {
        user = model;
        mContext = context;
    }

    /**
     * Defaults to cleanup = true, so stored devices and properties the array no longer lists are
     * removed and a missing gateway is reported.
     */
    public static ArrayList<DeviceModel> parseDevices(Context context, UserModel user, JsonArray jsonArray) {
        return parseDevices(context, user, jsonArray, true);
    }

    /**
     * Upserts every device and its properties for the user inside one transaction, posting
     * progress and gateway events as it goes, and returns the devices it saved in array order.
     * With cleanup false it only adds or updates records and posts neither NoGatewayEvent nor
     * removal events.
     */
    public static ArrayList<DeviceModel> parseDevices(Context context, UserModel user, JsonArray jsonArray, boolean cleanup) {
        // One timestamp for the whole pass; every device and property saved below gets it as
        // updateTime, and the cleanup calls receive the same value.
        final long currentUpdate = System.currentTimeMillis();
        // Records are owned by the user's local id written as text, which is also the key passed
        // to every cleanup call.
        final String userName = String.valueOf(user.getId());

        ArrayList<DeviceModel> devices = new ArrayList<>();

        try {
            boolean haveFoundGateway = false;
            ActiveAndroid.beginTransaction();

            int position = 0;
            for (JsonElement each : jsonArray) {
                try {
                    JsonObject jsonDevice = each.getAsJsonObject();
                    // Devices are looked up by server id alone; an existing row is updated in
                    // place so its local identity survives the refresh.
                    DeviceModel device = DeviceModel.get(JSON.INSTANCE.getAsInt(jsonDevice.get("id")));
                    boolean isNew = device == null;
                    if (device == null) {
                        device = new DeviceModel(jsonDevice);
                    } else {
                        device.update(jsonDevice);
                    }
                    device.user_id = userName;
                    device.updateTime = currentUpdate;
                    device.save();

                    // Progress message for the setup screen, sent once per saved device before its
                    // properties are processed.
                    BusProvider.getInstance().post(new InitUpdateEvent(context.getString(R.string.setting_up_products), device.name, R.drawable.home_icons_product));

                    // A device without a "properties" array makes this throw NullPointerException,
                    // caught below; the device itself is already saved by then but is not added to
                    // the returned list.
                    for (JsonElement obj : jsonDevice.getAsJsonArray("properties")) {
                        JsonObject objectProperty = obj.getAsJsonObject();

                        PropertyModel property;
                        // A new device cannot have stored properties yet, so the id lookup is
                        // skipped and every property is created fresh.
                        if (isNew) {
                            property = new PropertyModel(device, objectProperty);
                        } else {
                            // Property ids are read through getAsIntFromString, while device ids
                            // use getAsInt.
                            property = device.getPropertyById(JSON.INSTANCE.getAsIntFromString(objectProperty.get("id")));
                            if (property == null) {
                                property = new PropertyModel(device, objectProperty);
                            } else {
                                property.update(objectProperty);
                            }
                        }
                        property.user_id = userName;
                        property.updateTime = currentUpdate;
                        property.save();
                    }

                    // Only devices whose whole element parsed without a NullPointerException reach
                    // the result list and the events that follow.
                    devices.add(device);

                    // Type 1 is the gateway, status 2 means unavailable
                    if (device.type == 1) {
                        if (device.status == DEVICE.STATUS_UNREACHABLE) {
                            BusProvider.getInstance().post(new GatewayUnavailableEvent());
                        } else {
                            BusProvider.getInstance().post(new GatewayAvailableEvent());
                        }
                        haveFoundGateway = true;
                    }

                    // The position is the element's index in the JSON array, not in the result
                    // list: for [A, B fails, C new], C is announced at position 2.
                    if (isNew) {
                        BusProvider.getInstance().post(new ProductNewEvent(device, position));
                    }

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Incremented outside the try so skipped elements still occupy their index.
                position++;
            }

            if (cleanup) {
                if (!haveFoundGateway) {
                    BusProvider.getInstance().post(new NoGatewayEvent());
                }

                // Each device the cleanup returns has removeAll called on it and a
                // ProductRemoveEvent posted; a null return means nothing was removed.
                ArrayList<DeviceModel> removedDevices = DeviceModel.cleanup(userName, currentUpdate);
                if (removedDevices != null) {
                    for (DeviceModel device : removedDevices) {
                        device.removeAll();
                        BusProvider.getInstance().post(new ProductRemoveEvent(device));
                    }
                } else {
                    LOG.REFRESH("No removed devices!");
                }
                // Runs after the device cleanup with the same user key and timestamp.
                ArrayList<PropertyModel> removedProperties = PropertyModel.cleanup(userName, currentUpdate);
                if (removedProperties != null) {

                    for (PropertyModel property : removedProperties) {
                        // A failing delete is reported as UnrecoverableDbError carrying the
                        // property's device and logged to Crashlytics, then the loop moves on to
                        // the next property.
                        try {
                            property.delete();
                        } catch (Exception e) {
                            if (property != null) {
                                BusProvider.getInstance().post(new UnrecoverableDbError(property.device));
                                Crashlytics.log(property.toString());
                            } else {
                                BusProvider.getInstance().post(new UnrecoverableDbError(null));
                            }

                            Crashlytics.logException(e);
                            e.printStackTrace();
                        }
                        BusProvider.getInstance().post(new PropertyRemoveEvent(property));
                    }
                } else {
                    LOG.REFRESH("No removed properties!");
                }
            }

            // Reached only if no exception escaped the loops above; endTransaction in finally then
            // commits, otherwise it rolls back everything saved in this call.
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }

        return devices;
    }

    /**
     * Upserts lifestyles keyed by user and id inside one transaction; unlike the other parsers it
     * stamps no updateTime and removes nothing, so stored lifestyles missing from the response
     * stay in the database.
     */
    public static void parseLifestyles(Context context, UserModel user, JsonArray jsonArray) {
        final String userName = String.valueOf(user.getId());
        try {
            ActiveAndroid.beginTransaction();

            for (JsonElement each : jsonArray) {
                try {
                    JsonObject jsonDevice = each.getAsJsonObject();
                    LifestyleModel device = LifestyleModel.get(userName, JSON.INSTANCE.getAsInt(jsonDevice.get("id")));
                    if (device == null) {
                        device = new LifestyleModel(jsonDevice);
                    } else {
                        device.update(jsonDevice);
                    }
                    device.user_id = userName;
                    device.save();

                    BusProvider.getInstance().post(new InitUpdateEvent(context.getString(R.string.setting_up_lifestyles), device.name, R.drawable.ic_lifestyle_home_p));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Defaults to cleanup enabled and the "on" key for scene lookup.
     */
    public static ArrayList<SceneModel> parseScenes(Context context, UserModel user, JsonArray jsonArray) {
        return parseScenes(context, user, jsonArray, true, false);
    }

    public static ArrayList<SceneModel> parseScenes(Context context, UserModel user, JsonArray jsonArray, boolean cleanup) {
        return parseScenes(context, user, jsonArray, cleanup, false);
    }

    /**
     * Upserts scenes for the user and returns them in array order; the last flag selects which
     * JSON field identifies a scene and is passed to the SceneModel constructor and update.
     */
    public static ArrayList<SceneModel> parseScenes(Context context, UserModel user, JsonArray jsonArray, boolean cleanup, boolean brabantwater) {
        long currentUpdate = System.currentTimeMillis();

        ArrayList<SceneModel> scenes = new ArrayList<>();
        final String userName = String.valueOf(user.getId());

        try {
            ActiveAndroid.beginTransaction();

            for (JsonElement each : jsonArray) {
                try {

                    JsonObject jsonDevice = each.getAsJsonObject();
                    // Scenes are matched on a string field rather than a numeric id: "code" when
                    // the last flag is set, otherwise "on".
                    SceneModel scene = SceneModel.get(userName, JSON.INSTANCE.getAsString(jsonDevice.get(brabantwater ? "code" : "on")));
                    if (scene == null) {
                        scene = new SceneModel(jsonDevice, brabantwater);
                    } else {
                        scene.update(jsonDevice, brabantwater);
                    }

                    scene.user_id = userName;
                    scene.updateTime = currentUpdate;
                    scene.save();
                    scenes.add(scene);

                    BusProvider.getInstance().post(new InitUpdateEvent(context.getString(R.string.setting_up_scenes), scene.name, R.drawable.home_icons_scene));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            if (cleanup) {
                // Removed scenes are deleted with no event posted, unlike devices and properties;
                // a failed delete is only printed.
                ArrayList<SceneModel> removedScenes = SceneModel.cleanup(userName, currentUpdate);
                if (removedScenes != null) {
                    for (SceneModel scene : removedScenes) {
                        try {
                            scene.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    LOG.REFRESH("No removed scenes!");
                }
            }

            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }

        return scenes;
    }

    /**
     * Copies the HTML-decoded first and last names into the user, saves it and posts
     * UserDataUpdateEvent; a missing name field throws to the caller before anything is saved.
     */
    public static void parseUser(UserModel user, JsonObject jsonData) {
        user.firstName = General.decodeHTML(jsonData.getAsJsonPrimitive("firstname").getAsString());
        user.lastname = General.decodeHTML(jsonData.getAsJsonPrimitive("lastname").getAsString());

        try {
            // server_user_id is only overwritten by a positive value; a missing, zero or
            // non-numeric user_id keeps the stored one.
            int user_id = jsonData.getAsJsonPrimitive("user_id").getAsInt();
            if (user_id > 0) {
                user.server_user_id = user_id;
            }
        } catch (Exception e) {

        }

        try {
            // A failed save is logged to Crashlytics, and the update event is still posted with
            // the in-memory values.
            user.save();
        } catch (Exception e) {
            Crashlytics.log(user.toString());
            Crashlytics.logException(e);
        }
        BusProvider.getInstance().post(new UserDataUpdateEvent(user));
    }

    /**
     * Creates or updates the user's GlobalModel from the JSON, saves it locally and then calls
     * updateToDatabase.
     */
    public static void parseGlobal(UserModel user, JsonObject jsonData) {
        // Let serial number be a clear number
        jsonData.addProperty("serial", parseSerial(jsonData.getAsJsonPrimitive("serial").getAsString()));

        // Load or create a new global model
        GlobalModel global = GlobalModel.getGlobalModel(user.getId());
        if (global == null) {
            global = new GlobalModel(user, jsonData);
        } else {
            global.update(user, jsonData);
        }

        // Save locally
        global.save();

        global.updateToDatabase();
    }

    /**
     * Replaces the user's main meters wholesale: all stored ones are deleted first, so a response
     * without a "mainmeters" array leaves the user with none. This runs outside any transaction,
     * one delete or save at a time.
     */
    public static void parseEnergy(UserModel user, JsonObject energyData) {
        JsonArray mainmeters = energyData.getAsJsonArray("mainmeters");
        for (MainMeterModel mainMeterModel : user.mainMeters()) {
            try {
                mainMeterModel.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mainmeters != null) {
            for (JsonElement energyDat : mainmeters) {
                MainMeterModel model = new MainMeterModel(energyDat.getAsJsonObject());
                model.user = user;
                model.save();
            }
        }
    }

    /**
     * Drops the colons, then keeps every second character starting at index 1; for example "a1:b2"
     * becomes "a1b2" and then "12".
     */
    private static String parseSerial(String serialWithColons) {
        String serialWithoutColons = serialWithColons.replace(":", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < serialWithoutColons.length(); i = i + 2) {
            char c = serialWithoutColons.charAt(i + 1);
            sb.append(c);
        }

        String removedColons = sb.toString();
        LOG.REFRESH("SERIAL NUMBER " + removedColons);
        return removedColons;
    }

    /**
     * Reads no camera JSON; it only runs CameraModel.cleanup for the user with a timestamp taken
     * now and deletes every camera that call returns, inside a transaction.
     */
    public static void parseCameras(UserModel user) {
        long currentUpdate = System.currentTimeMillis();
        final String userName = String.valueOf(user.getId());
        try {
            ActiveAndroid.beginTransaction();
            ArrayList<CameraModel> removed = CameraModel.cleanup(userName, currentUpdate);
            if (removed != null) {
                for (CameraModel cameraModel : removed) {
                    try {
                        cameraModel.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Same upsert, stamp and cleanup pattern as devices, but every NullPointerException is
     * swallowed silently, no events are posted and cleanup always runs.
     */
    public static void parseRooms(UserModel user, JsonArray jsonArray) {
        long currentUpdate = System.currentTimeMillis();
        final String userName = String.valueOf(user.getId());

        try {
            ActiveAndroid.beginTransaction();
            for (JsonElement each : jsonArray) {
                try {
                    JsonObject jsonRoom = each.getAsJsonObject();
                    RoomModel room = RoomModel.get(userName, JSON.INSTANCE.getAsInt(jsonRoom.get("id")));
                    if (room == null) {
                        room = new RoomModel(jsonRoom);
                    } else {
                        room.update(jsonRoom);
                    }
                    room.user_id = userName;
                    room.updateTime = currentUpdate;
                    room.save();
                } catch (NullPointerException ignored) {
                }
            }

            ArrayList<RoomModel> removedRooms = RoomModel.cleanup(userName, currentUpdate);
            if (removedRooms != null) {
                for (RoomModel room : removedRooms) {
                    try {
                        room.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                LOG.REFRESH("No removed rooms!");
            }

            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Body of each timer tick; without connectivity it skips the request entirely and reports
     * RefreshErrorEvent(2, 0) instead.
     */
    public Runnable dataRunnable = new Runnable() {
        @Override
        public void run() {
            if (CONNECTIONS.hasInternet(mContext)) {

                fetchData();

            } else {
                resetStates();
                BusProvider.getInstance().post(new RefreshErrorEvent(2, 0));
            }
        }
    };

    public void fetchData() {
        // Uses the service itself as the context for looking up the account, so it needs the
        // service to be created by the system.
        fetchData(AccountGeneral.getInstance(Refresher.this));
    }

    public void fetchData(AccountGeneral accGen) {
        LOG.REFRESH("fetchData");

        // The request goes to the account's configured server with app/data/ appended, so
        // getServer must end with a slash.
        String url = accGen.getServer() + "app/data/";
        new FetchData(mContext, accGen.currentAccount, url).executeOnExecutor(TASK.THREAD_POOL_EXECUTOR);
    }

    /**
     * Performs the data request off the main thread and acts as its own connection listener:
     * failure or a null body clears the flags and posts RefreshErrorEvent, while a body is passed
     * to ParseAllData. It holds the context weakly so a pending request does not keep it alive.
     */
    private static class FetchData extends AsyncTask<JsonObject, Void, Boolean> implements SimpleConnectionListener<JsonObject> {
        Connect<JsonObject> connection;
        WeakReference<Context> contextWeakReference;
        Account account;
        String url;

        public FetchData(Context context, Account account, String url) {
            this.contextWeakReference = new WeakReference<>(context);
            this.account = account;
            this.url = url;
            connection = new Connect<>(context, JsonObject.class, getClass().getSimpleName(), this);
        }

        @Override
        protected Boolean doInBackground(JsonObject... params) {
            Context context = contextWeakReference.get();
            if (context == null) {
                // If the context was already collected no request is made, and neither listener
                // callback runs, so no error event is posted.
                return null;
            }
            connection.execute(context, url);
            return null;
        }

        @Override
        public void onConnectionFailed(int errorCode, int errorSubCode) {
            resetStates();
            BusProvider.getInstance().post(new RefreshErrorEvent(errorCode, errorSubCode));
        }

        @Override
        public void onConnectionSuccess(JsonObject response) {
            if (response != null) {
                // The context may have been collected by now; ParseAllData then still parses user,
                // global and energy data but skips every parser that needs a context.
                new ParseAllData(account, contextWeakReference.get()).executeOnExecutor(TASK.THREAD_POOL_EXECUTOR, response);
            } else {
                LOG.I("onConnectionSuccess() response == null");
                resetStates();
                BusProvider.getInstance().post(new RefreshErrorEvent(0, 0));
            }
        }
    }

    /**
     * Parses one app/data/ response for a single account. The user is resolved on the main thread
     * in onPreExecute, the parsers run in doInBackground, and onPostExecute posts
     * RefreshFinishedEvent only when no empty-data problem was flagged and the user's gateway is
     * available or retrying.
     */
    private static class ParseAllData extends AsyncTask<JsonObject, Void, Void> {
        boolean error = false;
        Account account;
        WeakReference<Context> contextWeakReference;
        UserModel user;

        public ParseAllData(Account account, Context context) {
            this.account = account;
            this.contextWeakReference = new WeakReference<>(context);
        }

        @Override
        protected void onPreExecute() {
            LOG.REFRESH("PARSE PRE EXECUTE");
            try {
                user = AccountGeneral.getInstance(contextWeakReference.get()).getUserModel(account);
                if (user != null) {
                    LOG.REFRESH("Refreshing user: " + user.username);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Cancelling here makes AsyncTask call onCancelled instead of onPostExecute, which
                // reports RefreshErrorEvent(0, 0).
                cancel(true);
            }
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(JsonObject... params) {
            LOG.REFRESH("Starting Refresh");
            // No account user means nothing is parsed; onPostExecute then clears the flags and
            // posts no event.
            if (user == null) {
                return null;
            }
            JsonElement jsonUser = params[0].get("user");
            JsonElement jsonGlobal = params[0].get("global");
            JsonElement jsonDevice = params[0].get("devices");
            JsonElement jsonEnergyOverview = params[0].get("energy");

            if (jsonDevice != null && jsonDevice.isJsonArray()) {
                JsonArray jsonArray = jsonDevice.getAsJsonArray();
                // An empty device list posts NoGatewayEvent and a single device posts
                // NoProductsEvent; either sets error, which blocks RefreshFinishedEvent, but
                // parsing still continues below.
                if (jsonArray.size() == 0) {
                    BusProvider.getInstance().post(new NoGatewayEvent());
                    error = true;
                } else if (jsonArray.size() == 1) {
                    BusProvider.getInstance().post(new NoProductsEvent());
                    error = true;
                }
            } else {
                BusProvider.getInstance().post(new NoGatewayEvent());
                error = true;
            }


            // User, global and energy data are parsed before devices and need no context; each
            // section is skipped when absent or of the wrong JSON type.
            if (jsonUser != null && jsonUser.isJsonObject()) {
                JsonObject userData = jsonUser.getAsJsonObject();
                parseUser(user, userData);
            }

            if (jsonGlobal != null && jsonGlobal.isJsonObject()) {
                JsonObject cloudData = jsonGlobal.getAsJsonObject();
                parseGlobal(user, cloudData);
            }

            if (jsonEnergyOverview != null && jsonEnergyOverview.isJsonObject()) {
                JsonObject energyOverview = jsonEnergyOverview.getAsJsonObject();
                parseEnergy(user, energyOverview);
            }

            Context context = contextWeakReference.get();
            if (jsonDevice != null && jsonDevice.isJsonArray() && context != null) {
                parseDevices(context, user, jsonDevice.getAsJsonArray());
            }

            // When the branding flag is set, lifestyles, groups, cameras and rooms are not parsed
            // at all.
            if (!BRANDING.brabantwater) {
                JsonElement jsonLifestyles = params[0].get("lifestyles");
                JsonElement jsonGroups = params[0].get("groups");
                JsonElement jsonRooms = params[0].get("rooms");

                if (jsonLifestyles != null && jsonLifestyles.isJsonArray() && context != null) {
                    parseLifestyles(context, user, jsonLifestyles.getAsJsonArray());
                }
                if (jsonGroups != null && jsonGroups.isJsonArray() && context != null) {
                    parseScenes(context, user, jsonGroups.getAsJsonArray());
                }

                // Runs on every refresh, even when the response carries no camera data.
                parseCameras(user);

                if (jsonRooms != null && jsonRooms.isJsonArray()) {
                    parseRooms(user, jsonRooms.getAsJsonArray());
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Void empty) {
            LOG.REFRESH("PARSE POST EXECUTE");
            resetStates();

            if (user == null) {
                return;
            }
            int gatewayStatus = user.getGatewayStatus();
            // Both conditions are needed: for example, a response with one device and a reachable
            // gateway still posts no RefreshFinishedEvent because error is set.
            if (!error && (gatewayStatus == GATEWAY.AVAILABLE || gatewayStatus == GATEWAY.RETRYING)) {
                BusProvider.getInstance().post(new RefreshFinishedEvent(account));
            }
        }

        @Override
        protected void onCancelled() {
            resetStates();
            BusProvider.getInstance().post(new RefreshErrorEvent(0, 0));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LOG.REFRESH("SERVICE ON START COMMAND");

        // A "stop" extra cancels the current timer and schedules nothing new; otherwise any old
        // timer is replaced.
        boolean stop = intent.getBooleanExtra("stop", false);
        int delay = intent.getIntExtra("delay", 0);

        mContext = this;
        if (stop) {
            LOG.REFRESH("STOP");

            if (schedule != null) {
                schedule.cancel(true);
            }
        } else {
            LOG.REFRESH("START");

            if (schedule != null) {
                schedule.cancel(true);
            }
            // The interval comes in minutes from preferences and defaults to 1; delay is also in
            // minutes, so delay 0 with a timer of 5 fetches at once and then every 5 minutes.
            int refreshTimer = PREFERENCES.INSTANCE.getInt(mContext, "refresh_timer", 1);

            if (refreshTimer > 0) {
                schedule = scheduler.scheduleAtFixedRate(dataRunnable, delay, refreshTimer, TimeUnit.MINUTES);
            } else {
                // A timer of zero or less gives a single fetch after the delay and no repetition.
                schedule = scheduler.schedule(dataRunnable, delay, TimeUnit.MINUTES);
            }
        }

        // The system will not recreate this service on its own after killing it; a new start
        // intent is needed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Interrupts running ticks and drops every pending schedule, so no refresh starts once the
        // service is gone.
        scheduler.shutdownNow();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is controlled only through start intents.
        return null;
    }

}
