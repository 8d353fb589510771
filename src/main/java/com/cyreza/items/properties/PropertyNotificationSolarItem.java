/*
 * Decodes a solar status payload of the form "prefix,code" into a localized state or fault label,
 * and names the property "State" from resources when the model name matches exactly. The second
 * comma-separated field is kept as a string and matched literally against four-digit codes, so
 * leading zeros and exact width matter. Codes 0000 to 0007 map to operating states such as
 * generating, waiting and initializing. The 10xx codes map to grid, DC and protection fault
 * labels. Any other code, or a payload without a second field, gives the unknown label.
 */
package com.cyreza.items.properties;

import com.cyreza.dashboard.R;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.PropertyModel;

public class PropertyNotificationSolarItem extends PropertyNotificationItem {

    public PropertyNotificationSolarItem(Object controller, PropertyModel model) {
        super(controller, model);
    }

    @Override
    public String getValue(String value, boolean asInt) {

        LOG.D("VAL: " + value);
        // Checked before the split, so an empty value shows "---" rather than unknown.
        if (mContext.get() == null || value.isEmpty()) return "---";

        int strId;
        try {
            String split[] = value.split(",");
            // Only the second field is read, and any fields after it are ignored. Example:
            // "inv,1015" yields "1015" and the no_grid label.
            String code = split[1];
            LOG.D("VAL hex: " + code);

            // A switch on a String compares with equals, so "1015" matches but "01015" or "1015 "
            // do not, and both fall to the default.
            switch (code) {
                // 0000, 0001 and 0007 all map to the generating label.
                case "0000":
                case "0001":
                case "0007":
                    strId = R.string.generating;
                    break;
                case "0002":
                    strId = R.string.waiting;
                    break;
                case "0003":
                    strId = R.string.initializing;
                    break;
                case "0004":
                    strId = R.string.stop_run;
                    break;
                case "0005":
                    strId = R.string.open_run;
                    break;
                case "0006":
                    strId = R.string.soft_run;
                    break;
                // 1004 is the only 100x code listed, so 1000 to 1003 and 1005 to 1009 give
                // unknown.
                case "1004":
                    strId = R.string.control_stop;
                    break;
                // 1010 to 1018 map to grid-related labels such as over voltage, over frequency, no
                // grid and over current.
                case "1010":
                    strId = R.string.grid_over_voltage;
                    break;
                case "1011":
                    strId = R.string.grid_under_voltage;
                    break;
                case "1012":
                    strId = R.string.grid_over_freq;
                    break;
                case "1013":
                    strId = R.string.grid_under_freq;
                    break;
                case "1014":
                    strId = R.string.grid_impedance_over;
                    break;
                case "1015":
                    strId = R.string.no_grid;
                    break;
                case "1016":
                    strId = R.string.grid_unbalance;
                    break;
                case "1017":
                    strId = R.string.grid_freq_fluctuation;
                    break;
                case "1018":
                    strId = R.string.grid_over_current;
                    break;
                // 1020 to 1027 map to DC input and DC bus labels. 1019, 1028 and 1029 are not
                // listed and give unknown.
                case "1020":
                    strId = R.string.dc_over_voltage;
                    break;
                case "1021":
                    strId = R.string.dc_bus_over_voltage;
                    break;
                case "1022":
                    strId = R.string.dc_bus_unbalance;
                    break;
                case "1023":
                    strId = R.string.dc_bus_under_voltage;
                    break;
                case "1024":
                    strId = R.string.dc_bus_unbalance2;
                    break;
                case "1025":
                    strId = R.string.dc_input_a_over_current;
                    break;
                case "1026":
                    strId = R.string.dc_input_b_over_current;
                    break;
                case "1027":
                    strId = R.string.dc_over_current;
                    break;
                // 1030 to 1041 map to protection and fault labels and end with the two AFCI
                // entries.
                case "1030":
                    strId = R.string.grid_interference_protection;
                    break;
                case "1031":
                    strId = R.string.dsp_initial_protection;
                    break;
                case "1032":
                    strId = R.string.temperature_protection;
                    break;
                case "1033":
                    strId = R.string.ground_fault;
                    break;
                case "1034":
                    strId = R.string.leakage_current_protection;
                    break;
                case "1035":
                    strId = R.string.relay_protection;
                    break;
                case "1036":
                    strId = R.string.dsp_b_protection;
                    break;
                case "1037":
                    strId = R.string.dc_injection_protection;
                    break;
                case "1038":
                    strId = R.string.twelve_v_under_voltage_fault;
                    break;
                case "1039":
                    strId = R.string.leakage_current_check_protection;
                    break;
                case "1040":
                    strId = R.string.afci_check_fault;
                    break;
                case "1041":
                    strId = R.string.afci_fault;
                    break;

                default:
                    // Any unlisted code ends here, including well-formed ones such as "1042".
                    strId = R.string.unknown;
                    break;
            }

            // The resource lookup sits inside the try, but only format and index errors are caught
            // around it.
            return getContext().getString(strId);

        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            // A payload with no second field lands here and gets the unknown label. Examples are
            // "1015", or "x,", because split drops the trailing empty string.
            return getContext().getString(R.string.unknown);
        }
    }

    @Override
    public String getName() {
        int nameId = getNameRes(model);
        // Names other than exactly "State" get -1 and fall back to the inherited name.
        return nameId > 0 ? getContext().getString(nameId) : super.getName();
    }

    public static int getNameRes(PropertyModel model) {
        if ("State".equals(model.name)) {
            return R.string.state;
        } else {
            return -1;
        }
    }
}
