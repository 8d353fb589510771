/*
 * Translates raw device codes into internal TYPE constants and builds the list items and view
 * holders that display a device. The createViewHolder overloads turn a view-type ordinal into a
 * BaseViewType, inflate the matching layout and wrap it in the matching holder subclass. The
 * newProduct overloads wrap a device in a DeviceBridgeModel and pick a ProductItem subclass, first
 * by the primary property's display type and then by the mapped device type, before giving the
 * item an object id built from its card and position. A static initializer fills the code-to-type
 * map and the list of climate device codes that the lookups read.
 */
package com.cyreza.general;

import android.content.Context;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyreza.cards.cards.base.NativeCard;
import com.cyreza.dashboard.R;
import com.cyreza.general.objects.viewholders.DataViewHolder;
import com.cyreza.general.objects.viewholders.DataViewHolderRadiator;
import com.cyreza.general.objects.viewholders.DataViewHolderSeekBar;
import com.cyreza.general.objects.viewholders.DataViewHolderSpinner;
import com.cyreza.general.objects.viewholders.DataViewHolderSwitch;
import com.cyreza.general.objects.viewholders.DataViewHolderText;
import com.cyreza.items.ProductItem;
import com.cyreza.items.products.ProductDimmerSwitchItem;
import com.cyreza.items.products.ProductPropertySpinnerItem;
import com.cyreza.items.products.ProductPropertyTextItem;
import com.cyreza.items.products.ProductRadiatorDanfossItem;
import com.cyreza.items.products.ProductRadiatorHeatingControlItem;
import com.cyreza.items.products.ProductRadiatorItem;
import com.cyreza.items.products.ProductRadiatorSecureItem;
import com.cyreza.items.products.base.ProductSliderItem;
import com.cyreza.items.products.base.ProductSwitchItem;
import com.cyreza.items.products.base.ProductTextItem;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.CardModel;
import com.cyreza.lib.models.DeviceBridgeModel;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.lib.models.PropertyModel;

import java.util.ArrayList;
import java.util.List;

public class DEVICE {

    public static final int STATUS_OK = 0;
    public static final int STATUS_RETRYING = 1;
    public static final int STATUS_UNREACHABLE = 2;

    /**
     * Converts a view-type ordinal to BaseViewType; an ordinal outside the enum becomes TEXT, so
     * 99, for example, inflates the generic product layout.
     */
    public static DataViewHolder createViewHolder(ViewGroup parent, int viewType) {
        LOG.PRODUCTS("createViewHolder ViewGroup parent, int viewType: " + viewType);
        return createViewHolder(parent, BaseViewType.fromInt(viewType));
    }
    /**
     * Layout and holder are both chosen from the same vType, so they always match. The view is
     * inflated but not attached; the caller is responsible for adding it to the parent.
     */
    public static DataViewHolder createViewHolder(ViewGroup parent, BaseViewType vType) {
        LOG.PRODUCTS("createViewHolder ViewGroup parent, BaseViewType vType: " + vType.toString());
        // With the parent as root the inflater keeps the layout parameters declared on the item's
        // root view.
        View v = LayoutInflater.from(parent.getContext()).inflate(
                typeToLayout(vType), parent, false);
        return typeToHolder(vType, v);
    }
    /**
     * Used where no parent is available: inflating with a null root drops the layout parameters of
     * the item's root view.
     */
    public static DataViewHolder createViewHolder(Context c, int viewType) {
        BaseViewType vType = BaseViewType.fromInt(viewType);
        // A Looper is prepared only on threads that lack one before a spinner layout is inflated;
        // checking myLooper first avoids Looper.prepare throwing on a thread that already has one.
        if (Looper.myLooper() == null && vType == BaseViewType.SPINNER)
            Looper.prepare();
        View v = LayoutInflater.from(c).inflate(
                typeToLayout(vType), null, false);
        return typeToHolder(vType, v);
    }
    /**
     * Gives the layout for each view type; TEXT and any constant without a case share the generic
     * product layout.
     */
    private static int typeToLayout(BaseViewType vType) {
        switch (vType) {

            case SWITCH: return R.layout.card_list_item_product_switch;
            case SPINNER: return R.layout.card_list_item_product_spinner;
            case SEEKBAR: return R.layout.card_list_item_product_seekbar;
            case HEATING_CONTROL: return R.layout.card_list_item_product_heating_controller;
            case TEXT:
            default:
                return R.layout.card_list_item_product;
        }
    }
    /**
     * Wraps the inflated view in the holder subclass for its type. The plain DataViewHolder after
     * the switch serves any constant without a case, and a null vType would fail at the switch.
     */
    private static DataViewHolder typeToHolder(BaseViewType vType, View v) {
        switch(vType) {

            case SWITCH:
                return new DataViewHolderSwitch(v);
            case TEXT:
                return new DataViewHolderText(v);
            case SEEKBAR:
                return new DataViewHolderSeekBar(v);
            case SPINNER:
                return new DataViewHolderSpinner(v);
            case HEATING_CONTROL:
                return new DataViewHolderRadiator(v);
        }
        return new DataViewHolder(v);
    }

    /**
     * Holds the raw device codes of climate devices, not TYPE values; it is filled once in the
     * static initializer.
     */
    private static final List<Integer> CLIMATE;
    /**
     * Maps raw device codes from the device model to TYPE constants; SparseIntArray keeps the keys
     * sorted whatever the put order.
     */
    private static final SparseIntArray device_types;
    /**
     * Takes a raw device code: 78 is in the list, while TYPE.RADIATOR, which is 17, is not.
     */
    public static boolean CLIMATE_CONTAINS(int type) {
        return CLIMATE.contains(type);
    }
    /**
     * Unmapped codes return TYPE.DEFAULT. The -1 probe tells a missing key apart from a mapped
     * one, since no mapped value is -1. Example: code 15 gives TYPE.POWERSWITCH, 8, while code 3
     * is unmapped and gives 0.
     */
    public static int getDeviceType(int code) {
        if (device_types.get(code, -1) != -1) {
            return device_types.get(code, 0);
        }
        return TYPE.DEFAULT;
    }
    /**
     * Appends the type image path to the account's server base, so imageId 12 gives the server
     * string followed by app/product/types/image/12/; no separator is inserted between the two.
     */
    public static String getImageUrl(Context c, int imageId) {
        return AccountGeneral.getInstance(c).getServer()
                + "app/product/types/image/" + imageId + "/";
    }
    /**
     * With a card parent, the bridge records that card's model and the card becomes the item's
     * owner. Without one, the card is null, the context is the owner, and the object id takes the
     * prod_ form.
     */
    public static ProductItem newProduct(Context c, NativeCard parent, DeviceModel device, int position) {
        CardModel card = parent != null ? parent.getCardModel() : null;
        Object owner = parent != null ? parent : c;
        DeviceBridgeModel prodObj = new DeviceBridgeModel(card, device);
        return newProduct(owner, prodObj, position);
    }
    /**
     * Returns null when the context is null, even if a parent card is given; otherwise the owner
     * is chosen as in the DeviceModel overload.
     */
    public static ProductItem newProduct(Context c, NativeCard parent, DeviceBridgeModel prodObj, int position) {
        if (c == null) return null;
        Object owner = parent != null ? parent : c;
        return newProduct(owner, prodObj, position);
    }
    /**
     * Products are chosen in two stages: by the primary property's display type first, then by the
     * mapped device type. Because newPropertyBasedProduct already returns a text item when there
     * is no primary property, the device-type switch is reached only for a primary property whose
     * display type it does not handle.
     */
    public static ProductItem newProduct(Object c, DeviceBridgeModel prodObj, int position) {
        ProductItem prod = newPropertyBasedProduct(c, prodObj);
        if (prod == null) {
            // prodObj.device.type is a raw code and is translated here; unmapped codes land in
            // default and get a text item.
            switch (getDeviceType(prodObj.device.type)) {
                default:
                    prod = new ProductTextItem(c, prodObj);
                    break;
                case TYPE.BASIC_DIMMER:
                case TYPE.PLUGIN_DIMMER:
                case TYPE.BUILT_IN_DIMMER:
                case TYPE.POWER_DIMMER:
                case TYPE.DUWI_DIMMER:
                {
                    // Dimmers look for the first primary property. A switch display type gives a
                    // dimmer switch, any other type gives a slider, and no primary property at all
                    // gives a plain ProductItem.
                    ArrayList<PropertyModel> properties = prodObj.device.getProperties();
                    boolean primary = false;
                    for (PropertyModel p : properties) {
                        if (p.primary) {
                            primary = true;
                            if (PROPERTY.getPropertyType(p.displayType) == PROPERTY.TYPE.SWITCH)
                                prod = new ProductDimmerSwitchItem(c, prodObj);
                            else prod = new ProductSliderItem(c, prodObj);
                            break;
                        }
                    }
                    if (!primary) prod = new ProductItem<>(c, prodObj);
                    break;
                }
                case TYPE.BINARY_SWITCH:
                case TYPE.ENERGYSWITCH:
                case TYPE.ENERGYSWITCHPLUS:
                case TYPE.POWERSWITCH:
                case TYPE.FIBARO_WALLSWITCH:
                case TYPE.PHILIO_SWITCH:
                    prod = new ProductSwitchItem(c, prodObj);
                    break;
                case TYPE.BLIND:
                case TYPE.MULTILEVEL_SWITCH:
                case TYPE.CURTAINRAIL:
                    prod = new ProductSliderItem(c, prodObj);
                    break;
                case TYPE.HEATING_CONTROLLER:
                    prod = new ProductRadiatorHeatingControlItem(c, prodObj);
                    break;
                case TYPE.DANFOSS_LIVINGCONNECT:
                    prod = new ProductRadiatorDanfossItem(c, prodObj);
                    break;
                case TYPE.RADIATOR_SECURE:
                    prod = new ProductRadiatorSecureItem(c, prodObj);
                    break;
                case TYPE.RADIATOR:
                    prod = new ProductRadiatorItem(c, prodObj);
                    break;
            }
        }
        // Object ids combine card and position: card id 7 at position 2 gives card_7_prod_2, or
        // prod_2 with no card. The ids stay distinct only if positions are distinct within one
        // card.
        if (prodObj.card != null) {
            prod.setObjectId("card_" + prodObj.card.getId() + "_prod_" + position);
        } else {
            prod.setObjectId("prod_" + position);
        }
        return prod;
    }
    /**
     * Returns null when the property's display type has no case, which lets newProduct fall back
     * to the device type.
     */
    private static ProductItem newPropertyBasedProduct(Object c, DeviceBridgeModel prodObj) {
        PropertyModel p;
        if (prodObj.mainProperty != null) {
            p = prodObj.mainProperty;
        } else {
            p = prodObj.device.getPrimary();
            // Caches the primary property on the shared bridge, so later calls with the same
            // bridge skip the lookup; a null primary is not cached and is looked up again next
            // time.
            prodObj.mainProperty = p;
        }
        

        LOG.PRODUCTS_VERBOSE("NEW PROPERTY-BASED PRODUCT FOR ID: " + prodObj.device.getId() + " " + prodObj.toString());
        // A device with no primary property is shown as plain text.
        if (p == null) return new ProductTextItem(c, prodObj);
        LOG.PRODUCTS_VERBOSE("NEW PROPERTY-BASED PRODUCT FOR PROPERTY: " + p.toString());
        int type = PROPERTY.getPropertyType(p.displayType);
        switch (type) {
            default:
                LOG.PRODUCTS_VERBOSE("NEW PROPERTY-BASED PRODUCT NULL");
                return null;
            case PROPERTY.TYPE.SWITCH:
                // Read-only switches are shown as text. Writable ones become a dimmer switch for
                // the multilevel command class and an on/off switch otherwise.
                if (p.readonly) {
                    return new ProductPropertyTextItem(c, prodObj);
                } else {
                    // 38 is the Z-Wave multilevel switch command class
                    if (p.cmdclass == PROPERTY.COMMAND_CLASS.SWITCH_MULTILEVEL) {
                        return new ProductDimmerSwitchItem(c, prodObj);
                    } else {
                        return new ProductSwitchItem(c, prodObj);
                    }
                }
            case PROPERTY.TYPE.SEEKBAR:
            case PROPERTY.TYPE.COLOR_WHITE:
            case PROPERTY.TYPE.COLOR_RED:
            case PROPERTY.TYPE.COLOR_GREEN:
            case PROPERTY.TYPE.COLOR_BLUE:
                // Writable seekbar and colour properties become sliders. A read-only one has no
                // return here and falls through into the LOCK case, where it gets a text item.
                if (!p.readonly) {
                    return new ProductSliderItem(c, prodObj);
                }
            case PROPERTY.TYPE.LOCK:
                // Writable lock properties get a spinner; read-only ones get text.
                if (!p.readonly)
                    return new ProductPropertySpinnerItem(c, prodObj);
                return new ProductPropertyTextItem(c, prodObj);
            case PROPERTY.TYPE.ALARM_MODE:
            case PROPERTY.TYPE.POSITION:
                // Alarm mode and position get a spinner whether or not they are read-only.
                return new ProductPropertySpinnerItem(c, prodObj);
            case PROPERTY.TYPE.ENERGY:
            case PROPERTY.TYPE.KWH:
            case PROPERTY.TYPE.BATTERY:
            case PROPERTY.TYPE.LIGHT:
            case PROPERTY.TYPE.POWER:
            case PROPERTY.TYPE.THERMAL:
            case PROPERTY.TYPE.TEMPERATURE:
            case PROPERTY.TYPE.TEMPERATURE_SET_DANFOSS:
            case PROPERTY.TYPE.MOVEMENT:
            case PROPERTY.TYPE.DEBUG:
            case PROPERTY.TYPE.DOOR:
            case PROPERTY.TYPE.SOUND:
            case PROPERTY.TYPE.TARIFF:
            case PROPERTY.TYPE.KWH_RETURNED:
            case PROPERTY.TYPE.VOLUME:
            case PROPERTY.TYPE.VOLUME_GAS:
            case PROPERTY.TYPE.VOLUME_WATER:
            case PROPERTY.TYPE.MULTI_BUTTON:
            case PROPERTY.TYPE.ENERGY_IN:
            case PROPERTY.TYPE.KWH_IN:
            case PROPERTY.TYPE.TAMPER:
            case PROPERTY.TYPE.CONTROL_BUTTON:
            case PROPERTY.TYPE.PANIC:
            case PROPERTY.TYPE.CO2:
            case PROPERTY.TYPE.HUMIDITY:
            case PROPERTY.TYPE.HEATING_FLOATING:
            case PROPERTY.TYPE.HEATING_DECIMAL:
            case PROPERTY.TYPE.HEATING_STATUS:
            case PROPERTY.TYPE.FLOW_WATER:
            case PROPERTY.TYPE.TR_TAMPER:
            case PROPERTY.TYPE.TR_ACCESS:
            case PROPERTY.TYPE.TR_SOUND_TIME:
            case PROPERTY.TYPE.ZWAVE_TARIFF:
            case PROPERTY.TYPE.VELOCITY:
            case PROPERTY.TYPE.AIR_PRESSURE:
            case PROPERTY.TYPE.BAROMETRIC_PRESSURE:
            case PROPERTY.TYPE.BAROMETRIC_RELATIVE_PRESSURE:
            case PROPERTY.TYPE.ERROR_INFO:
            case PROPERTY.TYPE.NOTIFICATION_SMOKE:
                // These measurement and status properties are all shown as text, regardless of
                // readonly.
                return new ProductPropertyTextItem(c, prodObj);
        }

    }

    /**
     * Internal device type ids use a numbering separate from the raw codes: raw code 15 maps to
     * POWERSWITCH, 8, while TYPE.BLIND is itself 15.
     */
    public static final class TYPE {
        public static final int DEFAULT = 0;

        public static final int ZWAVEME_WALLCONTROLLER = 1;
        public static final int GATEWAY = 2;

        public static final int PLUGIN_DIMMER = 3;
        public static final int MOLITE = 5;
        public static final int DOORSENSOR = 6;
        public static final int ALARMSOUND = 7;
        public static final int POWERSWITCH = 8;
        public static final int POWER_DIMMER = 9;
        public static final int TAG = 12;
        public static final int ENERGYSWITCH = 13;
        public static final int ENERGYSWITCHPLUS = 14;
        public static final int BLIND = 15;
        public static final int CURTAINRAIL = 16;
        public static final int RADIATOR = 17;
        public static final int DANFOSS_LIVINGCONNECT = 18;
        public static final int RADIATOR_SECURE = 19;
        public static final int HEATING_CONTROLLER = 20;
        public static final int BASIC_DIMMER = 21;
        public static final int BUILT_IN_DIMMER = 22;
        public static final int RFBRIDGE = 23;
        public static final int BINARY_SENSOR = 24;
        public static final int MULTILEVEL_SENSOR = 25;
        public static final int BINARY_SWITCH = 26;
        public static final int MULTILEVEL_SWITCH = 27;

        public static final int REMOTE_SWITCH = 28;
        public static final int REMOTE_BINARY_SWITCH = 29;
        public static final int REMOTE_MULTILEVEL_SWITCH = 30;

        public static final int METER = 31;
        public static final int DUWI_DIMMER = 36;
        public static final int DOORLOCK = 38;

        // P1 METERS
        public static final int P1_ELECTRICITY = 54;
        public static final int P1_GAS = 55;
        public static final int P1_WATER = 56;
        public static final int P1_HEAT = 57;




        // END P1 METERS

        public static final int IGNORE_EVERYWHERE = 58;
        public static final int AUDIO = 59;
        public static final int BOILER = 60;
        public static final int LAMP1 = 61;
        public static final int LAMP2 = 62;
        public static final int COFFEE = 63;
        public static final int LEDLAMP = 64;
        public static final int OVEN = 65;
        public static final int FRIDGE = 66;

        public static final int SOLARPANEL = 73;
        public static final int WIND = 74;
        public static final int CHRISTMAS_TREE = 75;
        public static final int WINDOW = 76;
        public static final int DOOR = 77;
        public static final int MOVING_CAM = 78;
        public static final int OUTDOOR_CAM = 79;
        public static final int WASHINGMACHINE = 80;
        public static final int WATERBOILER = 81;
        public static final int TOASTER = 82;
        public static final int IRON = 83;
        public static final int PHILIO_SWITCH = 53;
        public static final int STOVE = 84;

        public static final int DS_THERMOSTAT = 85;
        public static final int DS_500_THERMOSTAT = 86;

        public static final int ADAPTER = 72;
        public static final int COMPUTER = 71;
        public static final int TVSET = 67;
        public static final int FLLAMP = 68;

        public static final int FAN = 69;
        public static final int VIDEO = 70;

        public static final int SIEGENIA_SENSOAIR = 52;
        public static final int FIBARO_WALLSWITCH = 45;
    }

    static {
        // Keys are raw codes and values are TYPE constants. A repeated key would overwrite the
        // earlier value, whereas several keys may share a value: 147, 148 and 242 all map to
        // RADIATOR_SECURE.
        device_types = new SparseIntArray();

        device_types.put(1, TYPE.GATEWAY);
        device_types.put(2, TYPE.PLUGIN_DIMMER);
        device_types.put(6, TYPE.MOLITE);
        device_types.put(7, TYPE.DOORSENSOR);
        device_types.put(10, TYPE.ALARMSOUND);
        device_types.put(15, TYPE.POWERSWITCH);
        device_types.put(16, TYPE.POWER_DIMMER);
        device_types.put(42, TYPE.ENERGYSWITCH);
        device_types.put(65, TYPE.CURTAINRAIL);
        device_types.put(70, TYPE.BLIND);
        device_types.put(73, TYPE.P1_ELECTRICITY);
        device_types.put(74, TYPE.P1_GAS);
        device_types.put(75, TYPE.P1_WATER);
        device_types.put(76, TYPE.P1_HEAT);
        device_types.put(78, TYPE.RADIATOR);
        device_types.put(80, TYPE.BUILT_IN_DIMMER);
        device_types.put(89, TYPE.DUWI_DIMMER);
        device_types.put(90, TYPE.BINARY_SENSOR);
        device_types.put(91, TYPE.MULTILEVEL_SENSOR);
        device_types.put(92, TYPE.BINARY_SWITCH);
        device_types.put(93, TYPE.MULTILEVEL_SWITCH);
        device_types.put(94, TYPE.REMOTE_SWITCH);
        device_types.put(95, TYPE.REMOTE_BINARY_SWITCH);
        device_types.put(96, TYPE.REMOTE_MULTILEVEL_SWITCH);
        device_types.put(97, TYPE.METER);
        device_types.put(99, TYPE.DOORLOCK);
        device_types.put(107, TYPE.ENERGYSWITCHPLUS);
        device_types.put(113, TYPE.FIBARO_WALLSWITCH);
        device_types.put(118, TYPE.DANFOSS_LIVINGCONNECT);
        device_types.put(126, TYPE.HEATING_CONTROLLER);
        device_types.put(130, TYPE.ZWAVEME_WALLCONTROLLER);
        device_types.put(145, TYPE.IGNORE_EVERYWHERE);
        device_types.put(147, TYPE.RADIATOR_SECURE);
        device_types.put(148, TYPE.RADIATOR_SECURE);
        device_types.put(151, TYPE.SIEGENIA_SENSOAIR);
        device_types.put(154, TYPE.PHILIO_SWITCH);
        device_types.put(238, TYPE.DS_THERMOSTAT);
        device_types.put(242, TYPE.RADIATOR_SECURE);
        device_types.put(253, TYPE.DS_500_THERMOSTAT);
        device_types.put(47, TYPE.AUDIO);
        device_types.put(48, TYPE.BOILER);
        device_types.put(51, TYPE.LAMP1);
        device_types.put(52, TYPE.LAMP2);
        device_types.put(53, TYPE.COFFEE);
        device_types.put(54, TYPE.LEDLAMP);
        device_types.put(55, TYPE.OVEN);
        device_types.put(56, TYPE.FRIDGE);
        device_types.put(57, TYPE.TVSET);
        device_types.put(58, TYPE.FLLAMP);
        device_types.put(60, TYPE.FAN);
        device_types.put(61, TYPE.VIDEO);
        device_types.put(83, TYPE.COMPUTER);
        device_types.put(82, TYPE.ADAPTER);
        device_types.put(111, TYPE.SOLARPANEL);
        device_types.put(112, TYPE.WIND);
        device_types.put(115, TYPE.CHRISTMAS_TREE);
        device_types.put(124, TYPE.WINDOW);
        device_types.put(125, TYPE.DOOR);
        device_types.put(127, TYPE.MOVING_CAM);
        device_types.put(128, TYPE.OUTDOOR_CAM);
        device_types.put(140, TYPE.WASHINGMACHINE);
        device_types.put(141, TYPE.WATERBOILER);
        device_types.put(142, TYPE.TOASTER);
        device_types.put(143, TYPE.IRON);
        device_types.put(144, TYPE.STOVE);

        List<Integer> climate = new ArrayList<>();
        // indexOfValue gives the index of the first key holding that value, and keyAt turns it
        // back into the raw code, so RADIATOR yields 78. Each looked-up type must stay in the map:
        // a missing value gives index -1, and keyAt(-1) throws during class initialization.
        climate.add(device_types.keyAt(device_types.indexOfValue(TYPE.RADIATOR)));
        climate.add(device_types.keyAt(device_types.indexOfValue(TYPE.DANFOSS_LIVINGCONNECT)));
        climate.add(device_types.keyAt(device_types.indexOfValue(TYPE.HEATING_CONTROLLER)));
        // The three RADIATOR_SECURE codes are added as literals, because indexOfValue would find
        // only one of them.
        climate.add(147);
        climate.add(148);
        climate.add(242);
        climate.add(device_types.keyAt(device_types.indexOfValue(TYPE.DS_THERMOSTAT)));
        climate.add(device_types.keyAt(device_types.indexOfValue(TYPE.DS_500_THERMOSTAT)));
        CLIMATE = climate;
    }

}
