/*
 * Translates the numeric display type carried by each PropertyModel into an internal TYPE through
 * the PROPERTY_TYPES table. That TYPE then picks the PropertyItem subclass, the icon glyph and
 * font, the name resource, and whether history or a graph is offered. getPropertyType is the
 * single lookup every per-model switch goes through, and it falls back to TYPE.DEFAULT for codes
 * missing from the table. The static blocks fill the table first and then derive groups of display
 * types from it, which sameValueTypes, CLIMATE_CONTAINS and EXTEND_PROPERTY_GRAPH test against.
 * Separately, typeToLayout and typeToHolder pair each BaseViewType with a row layout and a
 * matching DataViewHolder, and createViewHolder inflates the one and wraps it in the other.
 */
package com.cyreza.general;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyreza.cards.cards.base.NativeCard;
import com.cyreza.dashboard.R;
import com.cyreza.general.objects.viewholders.DataViewHolder;
import com.cyreza.general.objects.viewholders.DataViewHolderSeekBar;
import com.cyreza.general.objects.viewholders.DataViewHolderSpinner;
import com.cyreza.general.objects.viewholders.DataViewHolderSwitch;
import com.cyreza.general.objects.viewholders.DataViewHolderText;
import com.cyreza.items.properties.PropertyAlarmModeItem;
import com.cyreza.items.properties.PropertyAmpItem;
import com.cyreza.items.properties.PropertyAvailabilityItem;
import com.cyreza.items.properties.PropertyBarometricPressureItem;
import com.cyreza.items.properties.PropertyBatteryItem;
import com.cyreza.items.properties.PropertyCO2Item;
import com.cyreza.items.properties.PropertyColorBlueItem;
import com.cyreza.items.properties.PropertyColorGreenItem;
import com.cyreza.items.properties.PropertyColorRedItem;
import com.cyreza.items.properties.PropertyColorWhiteItem;
import com.cyreza.items.properties.PropertyControlButtonItem;
import com.cyreza.items.properties.PropertyDebugDecimalItem;
import com.cyreza.items.properties.PropertyDebugFloatingItem;
import com.cyreza.items.properties.PropertyDebugStatusItem;
import com.cyreza.items.properties.PropertyDebugTemperatureItem;
import com.cyreza.items.properties.PropertyDebugTemperatureSetItem;
import com.cyreza.items.properties.PropertyDimmerSwitchItem;
import com.cyreza.items.properties.PropertyDoorSensorItem;
import com.cyreza.items.properties.PropertyEnergyItem;
import com.cyreza.items.properties.PropertyErrorInfoItem;
import com.cyreza.items.properties.PropertyFlowItem;
import com.cyreza.items.properties.PropertyFrequencyItem;
import com.cyreza.items.properties.PropertyGenericSensorItem;
import com.cyreza.items.properties.PropertyHourItem;
import com.cyreza.items.properties.PropertyHumidityItem;
import com.cyreza.items.properties.PropertyKwhItem;
import com.cyreza.items.properties.PropertyLightItem;
import com.cyreza.items.properties.PropertyLockItem;
import com.cyreza.items.properties.PropertyLockSpinnerItem;
import com.cyreza.items.properties.PropertyLuxItem;
import com.cyreza.items.properties.PropertyMovementItem;
import com.cyreza.items.properties.PropertyMultiButtonItem;
import com.cyreza.items.properties.PropertyNotificationApplianceItem;
import com.cyreza.items.properties.PropertyNotificationSmokeItem;
import com.cyreza.items.properties.PropertyNotificationSolarItem;
import com.cyreza.items.properties.PropertyNotificationSystemItem;
import com.cyreza.items.properties.PropertyPanicItem;
import com.cyreza.items.properties.PropertyPercentageItem;
import com.cyreza.items.properties.PropertyPositionItem;
import com.cyreza.items.properties.PropertyPowerItem;
import com.cyreza.items.properties.PropertyPressureItem;
import com.cyreza.items.properties.PropertyRelativePressureItem;
import com.cyreza.items.properties.PropertyRoomItem;
import com.cyreza.items.properties.PropertySoundItem;
import com.cyreza.items.properties.PropertySoundTimeItem;
import com.cyreza.items.properties.PropertyStatusItem;
import com.cyreza.items.properties.PropertyTRAccessItem;
import com.cyreza.items.properties.PropertyTRTamperItem;
import com.cyreza.items.properties.PropertyTamperItem;
import com.cyreza.items.properties.PropertyTariffItem;
import com.cyreza.items.properties.PropertyTemperatureBDebugItem;
import com.cyreza.items.properties.PropertyTemperatureDebugItem;
import com.cyreza.items.properties.PropertyTemperatureItem;
import com.cyreza.items.properties.PropertyTemperatureSetDanfossItem;
import com.cyreza.items.properties.PropertyTemperatureSetHeatingControllerItem;
import com.cyreza.items.properties.PropertyTemperatureSetItem;
import com.cyreza.items.properties.PropertyTemperatureSetModeItem;
import com.cyreza.items.properties.PropertyTemperatureSetSecureItem;
import com.cyreza.items.properties.PropertyThermalItem;
import com.cyreza.items.properties.PropertyVelocityItem;
import com.cyreza.items.properties.PropertyVoltageItem;
import com.cyreza.items.properties.PropertyVolumeGasItem;
import com.cyreza.items.properties.PropertyVolumeItem;
import com.cyreza.items.properties.PropertyVolumeWaterItem;
import com.cyreza.items.properties.PropertyZwaveTariffItem;
import com.cyreza.items.properties.base.PropertyItem;
import com.cyreza.items.properties.base.PropertyNoneItem;
import com.cyreza.items.properties.base.PropertySeekBarItem;
import com.cyreza.items.properties.base.PropertySwitchItem;
import com.cyreza.items.properties.base.PropertyTextItem;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.lib.models.PropertyModel;
import com.cyreza.lib.models.RoomModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PROPERTY {

	/**
	 * PROPERTY.TYPE
	 */
	public static class TYPE {
		/**
		 * Values run from 0 to 67 without gaps and are the values stored in PROPERTY_TYPES. They
		 * are static final ints because the switches below use them as case labels, which must be
		 * compile-time constants.
		 */
		public static final int SWITCH = 0;
		public static final int SEEKBAR = 1;
		public static final int ENERGY = 2;
		public static final int KWH = 3;
		public static final int BATTERY = 4;
		public static final int LIGHT = 5;
		public static final int LUX = 6;
		public static final int POWER = 7;
		public static final int THERMAL = 8;
		public static final int TEMPERATURE = 9;
		public static final int TEMPERATURE_DEBUG = 10;
		public static final int TEMPERATURE_B_DEBUG = 11;
		public static final int TEMPERATURE_SET = 12;
		public static final int TEMPERATURE_SET_HEATING_CONTROLLER = 13;
		public static final int TEMPERATURE_SET_DANFOSS = 14;
		public static final int TEMPERATURE_SET_SECURE = 15;
		public static final int MOVEMENT = 16;
		public static final int ALARM_MODE = 17;
		public static final int DEBUG = 18;
		public static final int DOOR = 19;
		public static final int SOUND = 20;
		public static final int VALVE = 21;
		public static final int TARIFF = 22;
		public static final int KWH_RETURNED = 23;
		public static final int VOLUME = 24;
		public static final int VOLUME_GAS = 25;
		public static final int VOLUME_WATER = 26;
		public static final int MULTI_BUTTON = 27;
		public static final int METER = 28;
		public static final int GENERIC_SENSOR = 29;
		public static final int POSITION = 30;
		public static final int POSITION_MOTOR = 31;
		public static final int ENERGY_IN = 32;
		public static final int KWH_IN = 33;
		public static final int HOURS = 34;
		public static final int FREQUENCY = 35;
		public static final int AMPERAGE = 36;
		public static final int VOLTAGE = 37;
		public static final int TAMPER = 38;
		public static final int CONTROL_BUTTON = 39;
		public static final int PANIC = 40;
		public static final int COLOR_WHITE = 41;
		public static final int COLOR_RED = 42;
		public static final int COLOR_GREEN = 43;
		public static final int COLOR_BLUE = 44;
		public static final int CO2 = 45;
		public static final int HUMIDITY = 46;
		public static final int LOCK = 47;
		public static final int HEATING_FLOATING = 48;
		public static final int HEATING_DECIMAL = 49;
		public static final int HEATING_STATUS = 50;
		public static final int FLOW_WATER = 51;
		public static final int TR_TAMPER = 52;
		public static final int TR_ACCESS = 53;
		public static final int TR_SOUND_TIME = 54;
		public static final int ZWAVE_TARIFF = 55;
		public static final int VELOCITY = 56;
		public static final int AIR_PRESSURE = 57;
		public static final int BAROMETRIC_PRESSURE = 58;
		public static final int BAROMETRIC_RELATIVE_PRESSURE = 59;
		public static final int ERROR_INFO = 60;
		/**
		 * Has no key in PROPERTY_TYPES. getPropertyType returns it for any unknown display type,
		 * and newProperty then builds a PropertyTextItem through its default branch.
		 */
		public static final int DEFAULT = 61;
		public static final int  NOTIFICATION_SMOKE= 62;
		public static final int  NOTIFICATION_SYSTEM= 63;
		public static final int  NOTIFICATION_APPLIANCE= 64;
		public static final int  NOTIFICATION_SOLAR= 65;
		public static final int  CO= 66;
		/**
		 * Reached from display type 0x13. newProperty builds a PropertyNoneItem for it, and both
		 * hasGraphHistory and hasHistory report false.
		 */
		public static final int NONE = 67;

	}

	// + ---------------------------------------------
	// + COMMAND CLASS list
	// + ---------------------------------------------
	/**
	 * PROPERTY.COMMAND_CLASS
	 */
	public static class COMMAND_CLASS {
		/**
		 * Compared with PropertyModel.cmdclass in newProperty, where a writable SWITCH property
		 * with this command class becomes a PropertyDimmerSwitchItem instead of a plain switch.
		 */
		public static final int SWITCH_MULTILEVEL = 0x26;
		public static final int VERSION = 0x86;
		public static final int PROPRIETARY = 0x88;
		public static final int TIME = 0x8a;

	}

	/**
	 * Public float codes from 1.0 to 6.0, one for each kind named by its constant.
	 */
	public static final float AS_ALARM = 1.0F;
	public static final float AS_ERROR = 2.0F;
	public static final float AS_WALK_IN = 3.0F;
	public static final float AS_ALERT = 4.0F;
	public static final float AS_WAKE_UP = 5.0F;
	public static final float AS_DOORBELL = 6.0F;

	/**
	 * Keyed by display type code and valued by a TYPE constant. SparseIntArray keeps its keys
	 * sorted in ascending order, so when several codes share a TYPE, the keyAt(indexOfValue(t))
	 * pattern used throughout this class yields the smallest of them. SWITCH, for example, has
	 * 0x01, 0x02 and 0x09, and the lookup returns 0x01.
	 */
	private static final SparseIntArray PROPERTY_TYPES;

	/**
	 * Each group list holds display type codes, not TYPE values, so a group can be compared with
	 * PropertyModel.displayType directly. Apart from the class initialiser, nothing in this class
	 * writes to these lists.
	 */
	private static final List<Integer> PROPERTY_TEMP_TYPES = new ArrayList<>();
	private static final List<Integer> PROPERTY_PERCENTAGE_TYPES = new ArrayList<>();
	private static final List<Integer> PROPERTY_VOLUME_TYPES = new ArrayList<>();
	private static final List<Integer> PROPERTY_KWH_TYPES = new ArrayList<>();
	private static final List<Integer> PROPERTY_ENERGY_TYPES = new ArrayList<>();

	/**
	 * Holds the display types of the three set-point kinds (0x03, 0x43 and 0x53 once the table is
	 * filled), and CLIMATE_CONTAINS tests against it.
	 */
	private final static List<Integer> CLIMATE = new ArrayList<>();

	static {
		// Maps a display type to its property TYPE
		PROPERTY_TYPES = new SparseIntArray();
		// put overwrites a key that already exists, so the last put for a code wins. Insertion
		// order does not affect the reverse lookups, because the keys are kept sorted regardless
		// of the order of these calls.
		PROPERTY_TYPES.put(0x01, TYPE.SWITCH);
		PROPERTY_TYPES.put(0x02, TYPE.SWITCH);
		PROPERTY_TYPES.put(0x03, TYPE.TEMPERATURE_SET);
		PROPERTY_TYPES.put(0x04, TYPE.LUX);
		PROPERTY_TYPES.put(0x08, TYPE.SEEKBAR);
		PROPERTY_TYPES.put(0x09, TYPE.SWITCH);
		PROPERTY_TYPES.put(0x0A, TYPE.BATTERY);
		PROPERTY_TYPES.put(0x0B, TYPE.LIGHT);
		PROPERTY_TYPES.put(0x0C, TYPE.TEMPERATURE);
		PROPERTY_TYPES.put(0x0D, TYPE.MOVEMENT);
		PROPERTY_TYPES.put(0x0F, TYPE.DOOR);
		PROPERTY_TYPES.put(0x11, TYPE.TAMPER);
		PROPERTY_TYPES.put(0x12, TYPE.ENERGY);
		PROPERTY_TYPES.put(0x13, TYPE.NONE);
		PROPERTY_TYPES.put(0x17, TYPE.TR_ACCESS);
		PROPERTY_TYPES.put(0x19, TYPE.ALARM_MODE);
		PROPERTY_TYPES.put(0x1B, TYPE.TR_SOUND_TIME);
		PROPERTY_TYPES.put(0x26, TYPE.DOOR);
		PROPERTY_TYPES.put(0x27, TYPE.KWH);
		PROPERTY_TYPES.put(0x28, TYPE.TR_TAMPER);
		PROPERTY_TYPES.put(0x29, TYPE.SEEKBAR);
		PROPERTY_TYPES.put(0x2A, TYPE.POWER);
		PROPERTY_TYPES.put(0x2B, TYPE.SOUND);
		PROPERTY_TYPES.put(0x2C, TYPE.SEEKBAR);
		PROPERTY_TYPES.put(0x2D, TYPE.VOLUME);
		PROPERTY_TYPES.put(0x2E, TYPE.VALVE);
		PROPERTY_TYPES.put(0x2F, TYPE.THERMAL);
		PROPERTY_TYPES.put(0x31, TYPE.TARIFF);
		PROPERTY_TYPES.put(0x32, TYPE.KWH_RETURNED);
		PROPERTY_TYPES.put(0x33, TYPE.VOLUME_GAS);
		PROPERTY_TYPES.put(0x34, TYPE.VOLUME_WATER);
		PROPERTY_TYPES.put(0x35, TYPE.SEEKBAR);
		PROPERTY_TYPES.put(0x36, TYPE.GENERIC_SENSOR);
		PROPERTY_TYPES.put(0x37, TYPE.LOCK);
		PROPERTY_TYPES.put(0x38, TYPE.GENERIC_SENSOR);
		// Replaces the GENERIC_SENSOR value put for 0x38 on the line above, so 0x38 resolves to CO
		// and GENERIC_SENSOR is reached only through 0x36.
		PROPERTY_TYPES.put(0x38, TYPE.CO);
		PROPERTY_TYPES.put(0x3A, TYPE.MOVEMENT);
		PROPERTY_TYPES.put(0x3B, TYPE.PANIC);
		PROPERTY_TYPES.put(0x3C, TYPE.LOCK);
		PROPERTY_TYPES.put(0x3D, TYPE.POSITION);
		PROPERTY_TYPES.put(0x3E, TYPE.ENERGY_IN);
		PROPERTY_TYPES.put(0x3F, TYPE.KWH_IN);
		PROPERTY_TYPES.put(0x40, TYPE.POSITION_MOTOR);
		PROPERTY_TYPES.put(0x42, TYPE.FLOW_WATER);
		PROPERTY_TYPES.put(0x43, TYPE.TEMPERATURE_SET_DANFOSS);
		PROPERTY_TYPES.put(0x44, TYPE.HEATING_FLOATING);
		PROPERTY_TYPES.put(0x45, TYPE.HEATING_DECIMAL);
		PROPERTY_TYPES.put(0x47, TYPE.HEATING_STATUS);
		PROPERTY_TYPES.put(0x4A, TYPE.MULTI_BUTTON);
		PROPERTY_TYPES.put(0x4B, TYPE.HUMIDITY);
		PROPERTY_TYPES.put(0x4C, TYPE.COLOR_RED);
		PROPERTY_TYPES.put(0x4D, TYPE.COLOR_GREEN);
		PROPERTY_TYPES.put(0x4E, TYPE.COLOR_BLUE);
		PROPERTY_TYPES.put(0x4F, TYPE.COLOR_WHITE);
		PROPERTY_TYPES.put(0x50, TYPE.CO2);
		PROPERTY_TYPES.put(0x51, TYPE.TEMPERATURE_B_DEBUG);
		PROPERTY_TYPES.put(0x52, TYPE.TEMPERATURE_DEBUG);
		PROPERTY_TYPES.put(0x53, TYPE.TEMPERATURE_SET_SECURE);
		PROPERTY_TYPES.put(0x55, TYPE.HOURS);
		PROPERTY_TYPES.put(0x56, TYPE.FREQUENCY);
		PROPERTY_TYPES.put(0x57, TYPE.AMPERAGE);
		PROPERTY_TYPES.put(0x58, TYPE.VOLTAGE);
		PROPERTY_TYPES.put(0x5A, TYPE.ZWAVE_TARIFF);
		PROPERTY_TYPES.put(0x5B, TYPE.VELOCITY);
		PROPERTY_TYPES.put(0x5C, TYPE.AIR_PRESSURE);
		PROPERTY_TYPES.put(0x5D, TYPE.NOTIFICATION_SMOKE);
		PROPERTY_TYPES.put(0x5E, TYPE.NOTIFICATION_SYSTEM);
		PROPERTY_TYPES.put(0x5F, TYPE.NOTIFICATION_APPLIANCE);
		PROPERTY_TYPES.put(0x60, TYPE.BAROMETRIC_PRESSURE);
		PROPERTY_TYPES.put(0x61, TYPE.BAROMETRIC_RELATIVE_PRESSURE);
		PROPERTY_TYPES.put(0x63, TYPE.ERROR_INFO);
		PROPERTY_TYPES.put(0x64, TYPE.NOTIFICATION_SOLAR);
		// A second code for TEMPERATURE. Because 0x0C is smaller, every
		// keyAt(indexOfValue(TEMPERATURE)) below returns 0x0C and never 0x66.
		PROPERTY_TYPES.put(0x66, TYPE.TEMPERATURE);

		// Each reverse lookup depends on the table above being complete and picks one code per
		// TYPE. This list therefore ends up as 0x0C, 0x03, 0x43 and 0x53, and does not include
		// 0x66.
		PROPERTY_TEMP_TYPES.add(PROPERTY_TYPES.keyAt(PROPERTY_TYPES.indexOfValue(TYPE.TEMPERATURE)));
		PROPERTY_TEMP_TYPES.add(PROPERTY_TYPES.keyAt(PROPERTY_TYPES.indexOfValue(TYPE.TEMPERATURE_SET)));
		PROPERTY_TEMP_TYPES.add(PROPERTY_TYPES.keyAt(PROPERTY_TYPES.indexOfValue(TYPE.TEMPERATURE_SET_DANFOSS)));
		PROPERTY_TEMP_TYPES.add(PROPERTY_TYPES.keyAt(PROPERTY_TYPES.indexOfValue(TYPE.TEMPERATURE_SET_SECURE)));

		// The four SEEKBAR codes are added literally, because a reverse lookup of TYPE.SEEKBAR
		// would yield only 0x08. The lookups that follow add 0x0A, 0x4C, 0x4D, 0x4E, 0x4F, 0x4B
		// and 0x0B.
		PROPERTY_PERCENTAGE_TYPES.add(0x08);
		PROPERTY_PERCENTAGE_TYPES.add(0x29);
		PROPERTY_PERCENTAGE_TYPES.add(0x2C);
		PROPERTY_PERCENTAGE_TYPES.add(0x35);
		PROPERTY_PERCENTAGE_TYPES.add(PROPERTY_TYPES.keyAt(PROPERTY_TYPES.indexOfValue(TYPE.BATTERY)));
		PROPERTY_PERCENTAGE_TYPES.add(PROPERTY_TYPES.keyAt(PROPERTY_TYPES.indexOfValue(TYPE.COLOR_RED)));
		PROPERTY_PERCENTAGE_TYPES.add(PROPERTY_TYPES.keyAt(PROPERTY_TYPES.indexOfValue(TYPE.COLOR_GREEN)));
		PROPERTY_PERCENTAGE_TYPES.add(PROPERTY_TYPES.keyAt(PROPERTY_TYPES.indexOfValue(TYPE.COLOR_BLUE)));
		PROPERTY_PERCENTAGE_TYPES.add(PROPERTY_TYPES.keyAt(PROPERTY_TYPES.indexOfValue(TYPE.COLOR_WHITE)));
		PROPERTY_PERCENTAGE_TYPES.add(PROPERTY_TYPES.keyAt(PROPERTY_TYPES.indexOfValue(TYPE.HUMIDITY)));
		PROPERTY_PERCENTAGE_TYPES.add(PROPERTY_TYPES.keyAt(PROPERTY_TYPES.indexOfValue(TYPE.LIGHT)));

		// Yields 0x33 and 0x34. VOLUME (0x2D) is not in this group, so sameValueTypes(0x2D, 0x33)
		// is false.
		PROPERTY_VOLUME_TYPES.add(PROPERTY_TYPES.keyAt(PROPERTY_TYPES.indexOfValue(TYPE.VOLUME_GAS)));
		PROPERTY_VOLUME_TYPES.add(PROPERTY_TYPES.keyAt(PROPERTY_TYPES.indexOfValue(TYPE.VOLUME_WATER)));

		// Yields 0x27, 0x3F and 0x32, the three codes that newProperty turns into PropertyKwhItem.
		PROPERTY_KWH_TYPES.add(PROPERTY_TYPES.keyAt(PROPERTY_TYPES.indexOfValue(TYPE.KWH)));
		PROPERTY_KWH_TYPES.add(PROPERTY_TYPES.keyAt(PROPERTY_TYPES.indexOfValue(TYPE.KWH_IN)));
		PROPERTY_KWH_TYPES.add(PROPERTY_TYPES.keyAt(PROPERTY_TYPES.indexOfValue(TYPE.KWH_RETURNED)));

		// Yields 0x12 and 0x3E, the two codes that newProperty turns into PropertyEnergyItem.
		PROPERTY_ENERGY_TYPES.add(PROPERTY_TYPES.keyAt(PROPERTY_TYPES.indexOfValue(TYPE.ENERGY)));
		PROPERTY_ENERGY_TYPES.add(PROPERTY_TYPES.keyAt(PROPERTY_TYPES.indexOfValue(TYPE.ENERGY_IN)));

		// Holds the same three set-point codes as PROPERTY_TEMP_TYPES, without the plain
		// TEMPERATURE code 0x0C.
		CLIMATE.add(PROPERTY_TYPES.keyAt(PROPERTY_TYPES.indexOfValue(TYPE.TEMPERATURE_SET)));
		CLIMATE.add(PROPERTY_TYPES.keyAt(PROPERTY_TYPES.indexOfValue(TYPE.TEMPERATURE_SET_DANFOSS)));
		CLIMATE.add(PROPERTY_TYPES.keyAt(PROPERTY_TYPES.indexOfValue(TYPE.TEMPERATURE_SET_SECURE)));
	}

	/**
	 * Declared after the first static block, but field initialisers and static blocks run in
	 * textual order. PROPERTY_TYPES is therefore already filled when the block below reads it.
	 */
	private static final List<Integer> EXTEND_PROPERTY_GRAPH = new ArrayList<>();

	static {
		// Leaves the list holding only the BATTERY code 0x0A.
		EXTEND_PROPERTY_GRAPH.add(PROPERTY_TYPES.keyAt(PROPERTY_TYPES.indexOfValue(TYPE.BATTERY)));
	}

	/**
	 * The int is boxed to Integer and matched with equals, so CLIMATE_CONTAINS(0x43) is true and
	 * CLIMATE_CONTAINS(0x0C) is false.
	 */
	public static boolean CLIMATE_CONTAINS(int displayType) {
		return CLIMATE.contains(displayType);
	}

	/**
	 * Returns true only when every argument is in the list, which means every argument must equal
	 * 0x0A. (0x0A, 0x0A) gives true and (0x0A, 0x0C) gives false. containsAll of an empty list is
	 * true, so a call with no arguments returns true.
	 */
	public static boolean EXTEND_PROPERTY_GRAPH(Integer... values) {
		return EXTEND_PROPERTY_GRAPH.containsAll(Arrays.asList(values));
	}

	/**
	 * Returns true when all arguments fall into one single group; mixing groups fails even if each
	 * code belongs to some group. For example, (0x0C, 0x03) passes through the temperature group,
	 * while (0x0C, 0x0A) matches no single group and returns false. A code that belongs to no
	 * group makes the result false. A call with no arguments returns true, because containsAll of
	 * an empty list is true.
	 */
	public static boolean sameValueTypes(Integer... values) {
		List<Integer> values1 = Arrays.asList(values);

		return PROPERTY_TEMP_TYPES.containsAll(values1)
				|| PROPERTY_PERCENTAGE_TYPES.containsAll(values1)
				|| PROPERTY_VOLUME_TYPES.containsAll(values1)
				|| PROPERTY_KWH_TYPES.containsAll(values1)
				|| PROPERTY_ENERGY_TYPES.containsAll(values1);
	}


	/**
	 * -1 works as the miss marker because no TYPE value is negative. For example, 0x0C gives
	 * TEMPERATURE (9), 0x38 gives CO (66), and 0x07 has no entry and gives DEFAULT (61).
	 */
	public static int getPropertyType(int displayType) {
		int res;

		res = PROPERTY_TYPES.get(displayType, -1);

		if (res == -1) {
			return TYPE.DEFAULT;
		} else {
			// Repeats the first lookup. The key is known to exist at this point, so the result
			// equals res.
			return PROPERTY_TYPES.get(displayType);
		}
	}

	// Returns the first display type that maps to the given property type
	public static int getDisplayType(int type) {
		// indexOfValue scans for the first slot holding the value, and keyAt returns that slot's
		// key. Since the keys are sorted, this is the smallest code for the TYPE:
		// getDisplayType(TYPE.LOCK) is 0x37, not 0x3C. The TYPE must occur as a value in
		// PROPERTY_TYPES, because indexOfValue returns -1 for a missing value.
		return PROPERTY_TYPES.keyAt(PROPERTY_TYPES.indexOfValue(type));
	}

	/**
	 * Performs the same reverse lookup as getDisplayType, with the same precondition and the same
	 * result.
	 */
	public static int displayType(int type) {
		return PROPERTY_TYPES.keyAt(PROPERTY_TYPES.indexOfValue(type));
	}

	/**
	 * SEEKBAR and HEATING_CONTROL share the seekbar row, and every BaseViewType without its own
	 * case gets the plain row. The default label sitting first does not change which case matches.
	 * Switching on an enum throws NullPointerException for a null type.
	 */
	public static int typeToLayout(BaseViewType type) {
		int resource;

		switch (type) {
			default:
				resource = R.layout.list_item_new_property;
				break;
			case SEEKBAR:
			case HEATING_CONTROL:
				resource = R.layout.list_item_new_property_seekbar;
				break;
			case SWITCH:
				resource = R.layout.list_item_new_property_switch;
				break;
			case SPINNER:
				resource = R.layout.list_item_new_property_spinner;
				break;
		}

		return resource;
	}

	// + ---------------------------------------------
	// + View holder creation
	// + ---------------------------------------------
	public static DataViewHolder createViewHolder(ViewGroup parent, int viewType) {
		// Converts the adapter's int view type through BaseViewType.fromInt and passes it to the
		// overload below.
		return createViewHolder(parent, BaseViewType.fromInt(viewType));
	}

	public static DataViewHolder createViewHolder(ViewGroup parent, BaseViewType type) {
		// Passing parent with attachToRoot false lets the root's layout params be generated for
		// the parent, while leaving the view unattached for the caller to add.
		View view = LayoutInflater.from(parent.getContext())
				.inflate(typeToLayout(type), parent, false);
		return typeToHolder(type, view);
	}

	/**
	 * Groups the BaseViewType values the same way typeToLayout does, so each holder receives the
	 * row layout inflated for its type. Changing the grouping in one method without the other
	 * would pair a holder with a different layout.
	 */
	public static DataViewHolder typeToHolder(BaseViewType type, View v) {
		DataViewHolder holder;

		switch (type) {
			case SWITCH:
				holder = new DataViewHolderSwitch(v);
				break;
			case SPINNER:
				holder = new DataViewHolderSpinner(v);
				break;
			case HEATING_CONTROL:
			case SEEKBAR:
				holder = new DataViewHolderSeekBar(v);
				break;
			default:
				holder = new DataViewHolderText(v);
				break;
		}

		return holder;
	}

	/**
	 * Returns null when context is null, since the localized label comes from it. The value is
	 * deviceModel.status formatted with %d, so status must be an integral number, and deviceModel
	 * must be non-null whenever context is.
	 */
	public static PropertyItem newAvailabilityProperty(Context context, DeviceModel deviceModel) {
		PropertyItem propertyItem = null;
		if (context != null) {

			PropertyModel propertyModel = new PropertyModel(deviceModel, 999,
					context.getString(R.string.availability), String.format("%d", deviceModel.status), "", false,
					true, -1, -1, -1, -1);

			propertyItem = new PropertyAvailabilityItem(context, propertyModel);
		}
		return propertyItem;
	}

	/**
	 * Like newAvailabilityProperty, returns null without a context. A null roomModel shows "---"
	 * as the value instead of being dereferenced.
	 */
	public static PropertyItem newRoomProperty(Context context, DeviceModel deviceModel, RoomModel roomModel) {
		PropertyItem propertyItem = null;

		if (context != null) {

			PropertyModel propertyModel = new PropertyModel(deviceModel, 999,
					context.getResources().getString(R.string.room), roomModel != null ? roomModel.name : "---", "",
					false, true, -1, -1, -1, -1);

			propertyItem = new PropertyRoomItem(context, propertyModel);
		}
		return propertyItem;
	}

	/**
	 * Builds a model with a fixed name and value and hands the given heating-controller item to
	 * PropertyTemperatureSetModeItem together with it, so the mode item is created already linked
	 * to that set-point item. Returns null when context is null.
	 */
	public static PropertyItem newSetPointModeProperty(Context context, PropertyTemperatureSetHeatingControllerItem temperatureSetHeatingControllerItem, DeviceModel deviceModel) {
		PropertyItem propertyItem = null;

		if (context != null) {

			PropertyModel propertyModel = new PropertyModel(deviceModel, 998,
					"SetPointMode", "1", "1",
					false, true, -2, -1, -1, -1);

			propertyItem = new PropertyTemperatureSetModeItem(context, temperatureSetHeatingControllerItem, propertyModel);
		}
		return propertyItem;
	}

	/**
	 * Delegates to the model overload, so the property's model must be non-null.
	 */
	public static String getIconFontPath(PropertyItem property) {
		return getIconFontPath(property.getModel());
	}

	/**
	 * Picks the font by the same TYPE that getPropertyIcon switches on. The four types sent to
	 * mdi-font here are exactly the ones for which getPropertyIcon returns mdi_ string resources,
	 * so the two switches need to change together.
	 */
	public static String getIconFontPath(PropertyModel propertyModel) {
		switch (getPropertyType(propertyModel.displayType)) {
			case TYPE.FLOW_WATER:

				// An exact, case-sensitive comparison against two names, so name must be non-null
				// for flow-water properties. Any other flow-water name falls through to the
				// default font.
				if (propertyModel.name.equals("Lekindicatie") || propertyModel.name.equals("Max_Flow")) {
					return "fonts/bw_font.ttf";
				} else {
					return "fonts/bnx_font.ttf";
				}

			case TYPE.VELOCITY:
			case TYPE.AIR_PRESSURE:
			case TYPE.BAROMETRIC_PRESSURE:
			case TYPE.BAROMETRIC_RELATIVE_PRESSURE:
				return "fonts/mdi-font.ttf";

			default:
				return "fonts/bnx_font.ttf";
		}
	}

	/**
	 * Builds the PropertyItem subclass for a model by switching on getPropertyType(displayType).
	 * Several cases branch further on readonly, cmdclass, cmdunit, name or device type. Every
	 * branch, default included, assigns an item, so setObjectId at the end always has a target.
	 * Only a null model returns null.
	 */
	public static PropertyItem newProperty(Context context, NativeCard nativeCard, PropertyModel propertyModel, String value) {
		PropertyItem propertyItem = null;

		if (propertyModel == null) {
			return null;
		}

		// Items receive an Object: the card when one is given, otherwise the Context. The card
		// therefore takes precedence even when context is non-null.
		Object secureReaderContext;
		if (nativeCard != null) {
			secureReaderContext = nativeCard;
		} else {
			secureReaderContext = context;
		}

		switch (PROPERTY.getPropertyType(propertyModel.displayType)) {
			case TYPE.CONTROL_BUTTON:
				propertyItem = new PropertyControlButtonItem(secureReaderContext, propertyModel);
				break;
			case TYPE.TEMPERATURE_SET:
				// The device type goes through DEVICE.getDeviceType here, whereas getPropertyIcon
				// reads device.type directly. Only a result of 20 selects the heating-controller
				// set-point item, and propertyModel.device must be non-null.
				if (DEVICE.getDeviceType(propertyModel.device.type) == 20) {
					propertyItem = new PropertyTemperatureSetHeatingControllerItem(secureReaderContext, propertyModel);
				} else {
					propertyItem = new PropertyTemperatureSetItem(secureReaderContext, propertyModel);
				}
				break;
			case TYPE.KWH_IN:
			case TYPE.KWH:
			case TYPE.KWH_RETURNED:
				// These three kinds also share PropertyKwhItem.getNameRes in getPropertyName and
				// bnx_electricity in getPropertyIcon.
				propertyItem = new PropertyKwhItem(secureReaderContext, propertyModel);
				break;
			case TYPE.TARIFF:
				propertyItem = new PropertyTariffItem(secureReaderContext, propertyModel);
				break;
			case TYPE.TR_TAMPER:
				propertyItem = new PropertyTRTamperItem(secureReaderContext, propertyModel);
				break;
			case TYPE.TR_ACCESS:
				propertyItem = new PropertyTRAccessItem(secureReaderContext, propertyModel);
				break;
			case TYPE.TR_SOUND_TIME:
				propertyItem = new PropertySoundTimeItem(secureReaderContext, propertyModel);
				break;
			case TYPE.SWITCH:
				// readonly is tested first, so a read-only multilevel switch becomes a
				// PropertyControlButtonItem rather than a dimmer.
				if (propertyModel.readonly) {
					propertyItem = new PropertyControlButtonItem(secureReaderContext, propertyModel);
				} else if (propertyModel.cmdclass == COMMAND_CLASS.SWITCH_MULTILEVEL) {
					propertyItem = new PropertyDimmerSwitchItem(secureReaderContext, propertyModel);
				} else {
					propertyItem = new PropertySwitchItem(secureReaderContext, propertyModel);
				}
				break;
			case TYPE.TAMPER:
				propertyItem = new PropertyTamperItem(secureReaderContext, propertyModel);
				break;
			case TYPE.PANIC:
				propertyItem = new PropertyPanicItem(secureReaderContext, propertyModel);
				break;
			case TYPE.MOVEMENT:
				propertyItem = new PropertyMovementItem(secureReaderContext, propertyModel);
				break;
			case TYPE.MULTI_BUTTON:
				propertyItem = new PropertyMultiButtonItem(secureReaderContext, propertyModel);
				break;
			case TYPE.SOUND:
				propertyItem = new PropertySoundItem(secureReaderContext, propertyModel);
				break;
			case TYPE.BATTERY:
				propertyItem = new PropertyBatteryItem(secureReaderContext, propertyModel);
				break;
			case TYPE.ALARM_MODE:
				propertyItem = new PropertyAlarmModeItem(secureReaderContext, propertyModel);
				break;
			case TYPE.SEEKBAR:
				// Read-only seekbars are shown as a PropertyPercentageItem, and writable ones get
				// PropertySeekBarItem.
				if (propertyModel.readonly) {
					propertyItem = new PropertyPercentageItem(secureReaderContext, propertyModel);
				} else {
					propertyItem = new PropertySeekBarItem(secureReaderContext, propertyModel);
				}
				break;
			case TYPE.LIGHT:
				propertyItem = new PropertyLightItem(secureReaderContext, propertyModel);
				break;
			case TYPE.LUX:
				propertyItem = new PropertyLuxItem(secureReaderContext, propertyModel);
				break;
			case TYPE.ENERGY:
			case TYPE.ENERGY_IN:
				propertyItem = new PropertyEnergyItem(secureReaderContext, propertyModel);
				break;
			case TYPE.POWER:
				propertyItem = new PropertyPowerItem(secureReaderContext, propertyModel);
				break;
			case TYPE.THERMAL:
				propertyItem = new PropertyThermalItem(secureReaderContext, propertyModel);
				break;
			case TYPE.TEMPERATURE:
				propertyItem = new PropertyTemperatureItem(secureReaderContext, propertyModel);
				break;
			case TYPE.DOOR:
				propertyItem = new PropertyDoorSensorItem(secureReaderContext, propertyModel);
				break;
			case TYPE.TEMPERATURE_DEBUG:
				propertyItem = new PropertyTemperatureDebugItem(secureReaderContext, propertyModel);
				break;
			case TYPE.TEMPERATURE_B_DEBUG:
				propertyItem = new PropertyTemperatureBDebugItem(secureReaderContext, propertyModel);
				break;
			case TYPE.TEMPERATURE_SET_HEATING_CONTROLLER:
				propertyItem = new PropertyTemperatureSetHeatingControllerItem(secureReaderContext, propertyModel);
				break;
			case TYPE.TEMPERATURE_SET_DANFOSS:
				propertyItem = new PropertyTemperatureSetDanfossItem(secureReaderContext, propertyModel);
				break;
			case TYPE.TEMPERATURE_SET_SECURE:
				propertyItem = new PropertyTemperatureSetSecureItem(secureReaderContext, propertyModel);
				break;
			case TYPE.HEATING_FLOATING:
				// Both bounds of the cmdunit range are inclusive. 0x1A falls in 0x18..0x1C and
				// gives PropertyDebugTemperatureItem, 0x38 gives PropertyDebugTemperatureSetItem,
				// and 0x1D or 0x00 gives PropertyDebugFloatingItem.
				if (propertyModel.cmdunit >= 0x18 && propertyModel.cmdunit <= 0x1C) {
					propertyItem = new PropertyDebugTemperatureItem(secureReaderContext, propertyModel);
				} else if (propertyModel.cmdunit == 0x01 || propertyModel.cmdunit == 0x38 || propertyModel.cmdunit == 0x39) {
					propertyItem = new PropertyDebugTemperatureSetItem(secureReaderContext, propertyModel);
				} else {
					propertyItem = new PropertyDebugFloatingItem(secureReaderContext, propertyModel);
				}
				break;
			case TYPE.HEATING_DECIMAL:
				propertyItem = new PropertyDebugDecimalItem(secureReaderContext, propertyModel);
				break;
			case TYPE.HEATING_STATUS:
				// The match ignores case, so "STATUS" and "status" both give PropertyStatusItem;
				// name must be non-null here.
				if (propertyModel.name.equalsIgnoreCase("Status"))
					propertyItem = new PropertyStatusItem(secureReaderContext, propertyModel);
				else
					propertyItem = new PropertyDebugStatusItem(secureReaderContext, propertyModel);
				break;
			case TYPE.FLOW_WATER:
				propertyItem = new PropertyFlowItem(secureReaderContext, propertyModel);
				break;
			case TYPE.GENERIC_SENSOR:
				propertyItem = new PropertyGenericSensorItem(secureReaderContext, propertyModel);
				break;
			case TYPE.VOLUME:
				propertyItem = new PropertyVolumeItem(secureReaderContext, propertyModel);
				break;
			case TYPE.VOLUME_WATER:
				propertyItem = new PropertyVolumeWaterItem(secureReaderContext, propertyModel);
				break;
			case TYPE.VOLUME_GAS:
				propertyItem = new PropertyVolumeGasItem(secureReaderContext, propertyModel);
				break;
			case TYPE.LOCK:
				// A read-only lock becomes the plain PropertyLockItem, and a writable lock becomes
				// PropertyLockSpinnerItem.
				if (propertyModel.readonly) {
					propertyItem = new PropertyLockItem(secureReaderContext, propertyModel);
				} else {
					propertyItem = new PropertyLockSpinnerItem(secureReaderContext, propertyModel);
				}
				break;
			case TYPE.POSITION:
				propertyItem = new PropertyPositionItem(secureReaderContext, propertyModel);
				break;
			case TYPE.FREQUENCY:
				propertyItem = new PropertyFrequencyItem(secureReaderContext, propertyModel);
				break;
			case TYPE.AMPERAGE:
				propertyItem = new PropertyAmpItem(secureReaderContext, propertyModel);
				break;
			case TYPE.VOLTAGE:
				propertyItem = new PropertyVoltageItem(secureReaderContext, propertyModel);
				break;
			case TYPE.COLOR_WHITE:
				propertyItem = new PropertyColorWhiteItem(secureReaderContext, propertyModel);
				break;
			case TYPE.COLOR_RED:
				propertyItem = new PropertyColorRedItem(secureReaderContext, propertyModel);
				break;
			case TYPE.COLOR_GREEN:
				propertyItem = new PropertyColorGreenItem(secureReaderContext, propertyModel);
				break;
			case TYPE.COLOR_BLUE:
				propertyItem = new PropertyColorBlueItem(secureReaderContext, propertyModel);
				break;
			case TYPE.HOURS:
				propertyItem = new PropertyHourItem(secureReaderContext, propertyModel);
				break;
			case TYPE.CO2:
				propertyItem = new PropertyCO2Item(secureReaderContext, propertyModel);
				break;
			case TYPE.HUMIDITY:
				propertyItem = new PropertyHumidityItem(secureReaderContext, propertyModel);
				break;
			case TYPE.ERROR_INFO:
				propertyItem = new PropertyErrorInfoItem(secureReaderContext, propertyModel);
				break;
			case TYPE.ZWAVE_TARIFF:
				propertyItem = new PropertyZwaveTariffItem(secureReaderContext, propertyModel);
				break;
			case TYPE.VELOCITY:
				propertyItem = new PropertyVelocityItem(secureReaderContext, propertyModel);
				break;
			case TYPE.AIR_PRESSURE:
				propertyItem = new PropertyPressureItem(secureReaderContext, propertyModel);
				break;
			case TYPE.BAROMETRIC_PRESSURE:
				propertyItem = new PropertyBarometricPressureItem(secureReaderContext, propertyModel);
				break;
			case TYPE.BAROMETRIC_RELATIVE_PRESSURE:
				propertyItem = new PropertyRelativePressureItem(secureReaderContext, propertyModel);
				break;
			case TYPE.NONE:
				propertyItem = new PropertyNoneItem(secureReaderContext, propertyModel);
				break;
			case TYPE.NOTIFICATION_SMOKE:
				propertyItem = new PropertyNotificationSmokeItem(secureReaderContext, propertyModel);
				break;
			case TYPE.NOTIFICATION_SYSTEM:
				propertyItem = new PropertyNotificationSystemItem(secureReaderContext, propertyModel);
				break;
			case TYPE.NOTIFICATION_APPLIANCE:
				propertyItem = new PropertyNotificationApplianceItem(secureReaderContext, propertyModel);
				break;
			case TYPE.NOTIFICATION_SOLAR:
				propertyItem = new PropertyNotificationSolarItem(secureReaderContext, propertyModel);
				break;
			// Reached for TYPE.DEFAULT and for any TYPE without a case of its own, such as VALVE,
			// POSITION_MOTOR and CO.
			default:
				propertyItem = new PropertyTextItem(secureReaderContext, propertyModel);
		}

		// value is stored as the new item's object id, whichever subclass was chosen.
		propertyItem.setObjectId(value);

		return propertyItem;
	}

	/**
	 * Returns a string resource id rather than a drawable. The bnx_ and mdi_ prefixes of these
	 * resources line up with the font files that getIconFontPath returns for the same types. Any
	 * TYPE not listed falls back to bnx_ok.
	 */
	public static int getPropertyIcon(PropertyModel propertyModel) {
		int icon;

		switch (PROPERTY.getPropertyType(propertyModel.displayType)) {
			case TYPE.TEMPERATURE:
				icon = PropertyTemperatureItem.getIcon(propertyModel.name);
				break;
			case TYPE.LIGHT:
			case TYPE.LUX:
				// Compares the raw device type with 6, unlike newProperty, which passes
				// device.type through DEVICE.getDeviceType first. The device model must be
				// non-null here.
				if (propertyModel.getDeviceModel().type == 6) {
					icon = com.cyreza.lib.core.R.string.bnx_sun;
				} else {
					icon = com.cyreza.lib.core.R.string.bnx_light;
				}
				break;
			case TYPE.ENERGY:
			case TYPE.ENERGY_IN:
			case TYPE.KWH_IN:
			case TYPE.KWH_RETURNED:
			case TYPE.KWH:
			case TYPE.THERMAL:
			case TYPE.POWER:
				icon = com.cyreza.lib.core.R.string.bnx_electricity;
				break;
			case TYPE.BATTERY:
				// The battery icon is chosen from the current value rather than being fixed per
				// type.
				icon = PropertyBatteryItem.getIcon(propertyModel.value);
				break;
			case TYPE.TEMPERATURE_DEBUG:
			case TYPE.TEMPERATURE_B_DEBUG:
				icon = com.cyreza.lib.core.R.string.bnx_temperature;
				break;
			case TYPE.HEATING_FLOATING:
			case TYPE.HEATING_DECIMAL:
			case TYPE.HEATING_STATUS:
			case TYPE.DEBUG:
				icon = com.cyreza.lib.core.R.string.bnx_cog;
				break;
			case TYPE.TEMPERATURE_SET:
			case TYPE.TEMPERATURE_SET_SECURE:
			case TYPE.TEMPERATURE_SET_DANFOSS:
			case TYPE.TEMPERATURE_SET_HEATING_CONTROLLER:
				icon = com.cyreza.lib.core.R.string.bnx_schedule;
				break;
			case TYPE.DOOR:
			case TYPE.GENERIC_SENSOR:
			case TYPE.MOVEMENT:
				icon = com.cyreza.lib.core.R.string.bnx_sensor;
				break;
			case TYPE.SWITCH:
			case TYPE.CONTROL_BUTTON:
				// Read-only switches and control buttons take their icon from the model through
				// PropertyControlButtonItem, while writable ones share the single switch icon.
				if (propertyModel.readonly) {
					icon = PropertyControlButtonItem.getIcon(propertyModel);
				} else {
					icon = PropertySwitchItem.getIcon();
				}
				break;
			case TYPE.SEEKBAR:
			case TYPE.COLOR_WHITE:
			case TYPE.COLOR_RED:
			case TYPE.COLOR_GREEN:
			case TYPE.COLOR_BLUE:
				// Read-only sliders and colour channels show the sensor icon, while writable ones
				// share the seekbar icon.
				if (propertyModel.readonly) {
					icon = com.cyreza.lib.core.R.string.bnx_sensor;
				} else {
					icon = PropertySeekBarItem.getIcon();
				}
				break;
			case TYPE.ALARM_MODE:
			case TYPE.SOUND:
				icon = com.cyreza.lib.core.R.string.bnx_sound;
				break;
			case TYPE.VOLUME_WATER:
				icon = PropertyVolumeWaterItem.getIcon();
				break;
			case TYPE.VOLUME_GAS:
				icon = com.cyreza.lib.core.R.string.bnx_fire;
				break;
			case TYPE.PANIC:
				icon = com.cyreza.lib.core.R.string.bnx_alarm;
				break;
			case TYPE.TAMPER:
				icon = com.cyreza.lib.core.R.string.bnx_tamper;
				break;
			case TYPE.LOCK:
			case TYPE.TR_ACCESS:
				icon = com.cyreza.lib.core.R.string.bnx_key;
				break;
			case TYPE.CO2:
			case TYPE.NOTIFICATION_SMOKE:
				icon = com.cyreza.lib.core.R.string.bnx_co2;
				break;
			case TYPE.HUMIDITY:
				icon = com.cyreza.lib.core.R.string.bnx_humidity;
				break;
			case TYPE.TARIFF:
				icon = com.cyreza.lib.core.R.string.bnx_valuta;
				break;
			case TYPE.FLOW_WATER:
				// The flow icon is picked by name, just as getIconFontPath picks the flow-water
				// font by name.
				icon = PropertyFlowItem.getIcon(propertyModel.name);
				break;
			case TYPE.VELOCITY:
				icon = com.cyreza.lib.core.R.string.mdi_speedometer;
				break;
			case TYPE.AIR_PRESSURE:
			case TYPE.BAROMETRIC_PRESSURE:
			case TYPE.BAROMETRIC_RELATIVE_PRESSURE:
				icon = com.cyreza.lib.core.R.string.mdi_gauge;
				break;
			default:
				icon = com.cyreza.lib.core.R.string.bnx_ok;

		}
		return icon;
	}

	/**
	 * Returns a string resource id for the property's label, or -1 when the kind has no name
	 * resource here. -1 is not a valid resource id, so a caller needs to test for it before
	 * resolving the id.
	 */
	public static int getPropertyName(PropertyModel propertyModel) {
		int propertyName;

		switch (PROPERTY.getPropertyType(propertyModel.displayType)) {
			case TYPE.ALARM_MODE:
			case TYPE.MULTI_BUTTON:
				propertyName = -1;
				break;
			case TYPE.SWITCH:
				propertyName = PropertySwitchItem.getNameRes(propertyModel);
				break;
			case TYPE.CONTROL_BUTTON:
				propertyName = -1;
				break;
			case TYPE.TEMPERATURE:
			case TYPE.TEMPERATURE_SET:
			case TYPE.TEMPERATURE_SET_HEATING_CONTROLLER:
			case TYPE.TEMPERATURE_SET_DANFOSS:
			case TYPE.TEMPERATURE_SET_SECURE:
				// Plain temperature and all four set-point kinds share one name helper.
				propertyName = PropertyTemperatureItem.getNameRes(propertyModel);
				break;
			case TYPE.DEBUG:
				propertyName = -1;
				break;
			case TYPE.THERMAL:
				propertyName = -1;
				break;
			case TYPE.KWH_IN:
				propertyName = PropertyKwhItem.getNameRes(propertyModel);
				break;
			case TYPE.KWH_RETURNED:
				propertyName = PropertyKwhItem.getNameRes(propertyModel);
				break;
			case TYPE.DOOR:
				propertyName = PropertyDoorSensorItem.getNameRes(propertyModel);
				break;
			case TYPE.LIGHT:
			case TYPE.LUX:
				propertyName = PropertyLightItem.getNameRes(propertyModel);
				break;
			case TYPE.ENERGY_IN:
				propertyName = PropertyEnergyItem.getNameRes(propertyModel);
				break;
			case TYPE.ENERGY:
				propertyName = PropertyEnergyItem.getNameRes(propertyModel);
				break;
			case TYPE.KWH:
				propertyName = PropertyKwhItem.getNameRes(propertyModel);
				break;
			case TYPE.VOLUME_WATER:
				propertyName = PropertyVolumeWaterItem.getNameRes(propertyModel);
				break;
			case TYPE.BATTERY:
				propertyName = PropertyBatteryItem.getNameRes(propertyModel);
				break;
			case TYPE.PANIC:
				propertyName = PropertyPanicItem.getNameRes(propertyModel);
				break;
			case TYPE.MOVEMENT:
				propertyName = PropertyMovementItem.getNameRes(propertyModel);
				break;
			case TYPE.FLOW_WATER:
				propertyName = PropertyFlowItem.getNameRes(propertyModel);
				break;
			case TYPE.TAMPER:
			case TYPE.HOURS:
			case TYPE.GENERIC_SENSOR:
			case TYPE.METER:
			case TYPE.DEFAULT:
				propertyName = -1;
				break;
			case TYPE.SOUND:
				propertyName = PropertySoundItem.getNameRes(propertyModel);
				break;
			case TYPE.TARIFF:
				propertyName = PropertyTariffItem.getNameRes(propertyModel);
				break;
			case TYPE.TR_SOUND_TIME:
				propertyName = PropertySoundTimeItem.getNameRes(propertyModel);
				break;
			case TYPE.TR_ACCESS:
				propertyName = PropertyTRAccessItem.getNameRes(propertyModel);
				break;
			case TYPE.COLOR_WHITE:
				propertyName = PropertyColorWhiteItem.getNameRes(propertyModel);
				break;
			case TYPE.COLOR_RED:
				propertyName = PropertyColorRedItem.getNameRes(propertyModel);
				break;
			case TYPE.COLOR_GREEN:
				propertyName = PropertyColorGreenItem.getNameRes(propertyModel);
				break;
			case TYPE.COLOR_BLUE:
				propertyName = PropertyColorBlueItem.getNameRes(propertyModel);
				break;
			case TYPE.CO2:
				propertyName = PropertyCO2Item.getNameRes(propertyModel);
				break;
			case TYPE.HUMIDITY:
				propertyName = PropertyHumidityItem.getNameRes(propertyModel);
				break;
			case TYPE.VELOCITY:
				propertyName = PropertyVelocityItem.getNameRes(propertyModel);
				break;
			case TYPE.AIR_PRESSURE:
				propertyName = PropertyPressureItem.getNameRes(propertyModel);
				break;
			case TYPE.BAROMETRIC_PRESSURE:
			case TYPE.BAROMETRIC_RELATIVE_PRESSURE:
			// BAROMETRIC_PRESSURE and BAROMETRIC_RELATIVE_PRESSURE share the default's -1, while
			// AIR_PRESSURE has its own helper above.
			default:
				propertyName = -1;
				break;
		}

		return propertyName;
	}

	/**
	 * Decides from the model, so it can take readonly into account. Every kind that returns true
	 * here also returns true from hasHistory for the same display type, but not the reverse:
	 * VOLUME, ALARM_MODE, TARIFF and POSITION have history yet no graph.
	 */
	public static boolean hasGraphHistory(PropertyModel propertyModel) {
		boolean hasGraph = false;

		switch (PROPERTY.getPropertyType(propertyModel.displayType)) {
			case TYPE.PANIC:
			case TYPE.SWITCH:
			case TYPE.SEEKBAR:
			case TYPE.BATTERY:
			case TYPE.THERMAL:
			case TYPE.TEMPERATURE:
			case TYPE.TEMPERATURE_DEBUG:
			case TYPE.TEMPERATURE_B_DEBUG:
			case TYPE.ENERGY_IN:
			case TYPE.ENERGY:
			case TYPE.TEMPERATURE_SET:
			case TYPE.TEMPERATURE_SET_SECURE:
			case TYPE.TEMPERATURE_SET_DANFOSS:
			case TYPE.TEMPERATURE_SET_HEATING_CONTROLLER:
			case TYPE.COLOR_WHITE:
			case TYPE.COLOR_RED:
			case TYPE.COLOR_GREEN:
			case TYPE.COLOR_BLUE:
			case TYPE.TR_SOUND_TIME:
			case TYPE.TR_ACCESS:
			case TYPE.LIGHT:
			case TYPE.LUX:
			case TYPE.POWER:
			case TYPE.AMPERAGE:
			case TYPE.VOLTAGE:
			case TYPE.AIR_PRESSURE:
			case TYPE.BAROMETRIC_PRESSURE:
			case TYPE.BAROMETRIC_RELATIVE_PRESSURE:
			case TYPE.MOVEMENT:

			// The blank line above does not end the case group; these labels fall through to the
			// same true assignment.
			case TYPE.HUMIDITY:
			case TYPE.CO2:
			case TYPE.FREQUENCY:
			case TYPE.HOURS:
			case TYPE.VELOCITY:
			case TYPE.FLOW_WATER:
			case TYPE.DOOR:
			case TYPE.SOUND:
			case TYPE.VALVE:
			case TYPE.GENERIC_SENSOR:
			case TYPE.TAMPER:
			case TYPE.CONTROL_BUTTON:
			case TYPE.DEBUG:
				hasGraph = true;
				break;
			case TYPE.LOCK:
				// For a lock, 0x37 or 0x3C with readonly true gives true, and a writable lock
				// gives false.
				hasGraph = propertyModel.readonly;
				break;
			case TYPE.NONE:
				hasGraph = false;
				break;
			default:
				hasGraph = false;
				break;
		}

		return hasGraph;
	}

	/**
	 * Takes only a display type, so it cannot look at readonly and reports LOCK as having history
	 * either way. For example, 0x27 (KWH) and 0x33 (VOLUME_GAS) return false, while 0x2D (VOLUME)
	 * returns true.
	 */
	public static boolean hasHistory(int display_type) {
		boolean hasHistory = false;

		switch (PROPERTY.getPropertyType(display_type)) {
			case TYPE.PANIC:
			case TYPE.TAMPER:
			case TYPE.SWITCH:
			case TYPE.ALARM_MODE:
			case TYPE.METER:
			case TYPE.GENERIC_SENSOR:
			case TYPE.TEMPERATURE_SET:
			case TYPE.TEMPERATURE_SET_DANFOSS:
			case TYPE.TEMPERATURE_SET_SECURE:
			case TYPE.TEMPERATURE_SET_HEATING_CONTROLLER:
			case TYPE.TEMPERATURE_DEBUG:
			case TYPE.TEMPERATURE_B_DEBUG:
			case TYPE.DEBUG:
			case TYPE.BATTERY:
			case TYPE.LIGHT:
			case TYPE.LUX:
			case TYPE.POWER:
			case TYPE.THERMAL:
			case TYPE.TEMPERATURE:
			case TYPE.ENERGY_IN:
			case TYPE.ENERGY:
			case TYPE.VOLUME:
			case TYPE.LOCK:
			case TYPE.MOVEMENT:
			case TYPE.DOOR:
			case TYPE.SOUND:
			case TYPE.TR_SOUND_TIME:
			case TYPE.TR_ACCESS:
			case TYPE.TR_TAMPER:
			case TYPE.VALVE:
			case TYPE.POSITION:
			case TYPE.POSITION_MOTOR:
			case TYPE.HOURS:
			case TYPE.FREQUENCY:
			case TYPE.AMPERAGE:
			case TYPE.VOLTAGE:
			case TYPE.COLOR_WHITE:
			case TYPE.COLOR_RED:
			case TYPE.COLOR_GREEN:
			case TYPE.COLOR_BLUE:
			case TYPE.CONTROL_BUTTON:
			case TYPE.CO2:
			case TYPE.HUMIDITY:
			case TYPE.VELOCITY:
			case TYPE.AIR_PRESSURE:
			case TYPE.BAROMETRIC_PRESSURE:
			case TYPE.BAROMETRIC_RELATIVE_PRESSURE:
			case TYPE.FLOW_WATER:
			case TYPE.ZWAVE_TARIFF:
			case TYPE.TARIFF:
			case TYPE.SEEKBAR:
				hasHistory = true;
				break;
			// These explicit false labels end in default and give the same result as any unlisted
			// TYPE, such as NONE or ERROR_INFO.
			case TYPE.HEATING_FLOATING:
			case TYPE.HEATING_STATUS:
			case TYPE.HEATING_DECIMAL:
			case TYPE.KWH_IN:
			case TYPE.KWH:
			case TYPE.VOLUME_WATER:
			case TYPE.VOLUME_GAS:
			case TYPE.MULTI_BUTTON:
			case TYPE.DEFAULT:
			case TYPE.CO:
			case TYPE.NOTIFICATION_SMOKE:
			case TYPE.NOTIFICATION_SYSTEM:
			case TYPE.NOTIFICATION_APPLIANCE:
			case TYPE.NOTIFICATION_SOLAR:
			default:
				hasHistory = false;
				break;
		}

		return hasHistory;
	}
}
