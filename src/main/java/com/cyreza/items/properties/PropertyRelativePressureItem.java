/*
 * Shows a pressure reading as the parsed value minus 1.013, formatted with up to two decimals and
 * a " bar" suffix through the inherited formatter field.
 */
package com.cyreza.items.properties;

import com.cyreza.lib.LOG;
import com.cyreza.lib.models.PropertyModel;

import java.text.DecimalFormat;

public class PropertyRelativePressureItem extends PropertyBarometricPressureItem {

    public PropertyRelativePressureItem(Object controller, PropertyModel model) {
        super(controller, model);
    }

    @Override
    public String getValue(String value, boolean asInt) {
        try {
            // Example: "2.5" gives 1.487, shown as "1.49 bar", and "0.5" gives -0.513, shown as
            // "-0.51 bar".
            double val = Double.parseDouble(value) - 1.013;
            // If the inherited formatter is null, a two-decimal one is created here and kept for
            // later calls.
            if(formatter == null) formatter = new DecimalFormat("#.##");
            return formatter.format(val) + " bar";
        } catch (NumberFormatException e) {
            LOG.EXCEPTION(e);
            return "---";
        } catch (NullPointerException e) {
            LOG.EXCEPTION(e);
            return "---";
        }
    }
}
