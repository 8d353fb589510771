/*
 * Shows an energy-meter counter in kWh with three decimals, and maps eight used and returned
 * tariff counter names to localized labels.
 */
package com.cyreza.items.properties;

import com.cyreza.dashboard.R;
import com.cyreza.items.properties.base.PropertyTextItem;
import com.cyreza.lib.models.PropertyModel;

import java.util.Locale;

public class PropertyKwhItem extends PropertyTextItem {

    public PropertyKwhItem(Object context, PropertyModel model) {
        super(context, model);
    }

    @Override
    public String getName() {
        int res = getNameRes(model);
        if (res > 0) {
            return getContext().getString(res);
        }
        return super.getName();
    }

    /**
     * Exact, case-sensitive match on the name; unknown names return -1, and getName then falls
     * back to the base name.
     */
    public static int getNameRes(PropertyModel model) {
        switch (model.name) {
            case "kWhUsed": return R.string.kwh_used;
            case "kWhUsedHigh": return R.string.kwh_used_high;
            case "kWhUsedNormal": return R.string.kwh_used_normal;
            case "kWhUsedLow": return R.string.kwh_used_low;
            case "kWhReturned": return R.string.kwh_returned;
            case "kWhReturnedHigh": return R.string.kwh_returned_high;
            case "kWhReturnedNormal": return R.string.kwh_returned_normal;
            case "kWhReturnedLow": return R.string.kwh_returned_low;
        }
        return -1;
    }

    @Override
    public String getValue(String value, boolean gui) {
        float kwh = 0;
        try {
            // Unparsable text shows as "---" without being logged.
            kwh = Float.valueOf(value);
        } catch (NumberFormatException e) {
            return "---";
        }

        // Example: "1.5" gives "1.500 kWh"; the unit text is fixed, not a localized resource.
        return String.format(Locale.getDefault(), "%.3f kWh", kwh);
    }

    @Override
    public int getIconStringId() {
        return com.cyreza.lib.core.R.string.bnx_electricity;
    }
}
