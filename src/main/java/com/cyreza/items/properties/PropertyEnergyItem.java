/*
 * Shows an energy or power property. Four known property names get localized labels, and a raw
 * numeric string becomes a scaled reading with a W, kW or MW suffix. The icon and colors are
 * chosen separately from the value. Both getValue overloads share one DecimalFormat field, which
 * is built on the first successful parse and re-patterned on every later call. As a result, the
 * fraction-digit settings live in that shared object rather than in each call.
 */
package com.cyreza.items.properties;

import androidx.core.content.ContextCompat;

import com.cyreza.dashboard.R;
import com.cyreza.items.properties.base.PropertyTextSquareLineItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BRANDING;
import com.cyreza.lib.models.PropertyModel;

import java.text.DecimalFormat;

public class PropertyEnergyItem extends PropertyTextSquareLineItem {

    /**
     * Formatter shared by both getValue overloads; it stays null until a value has been parsed at
     * least once.
     */
    private DecimalFormat formatter;

    public PropertyEnergyItem(Object context, PropertyModel model) {
        super(context, model);
    }

    @Override
    public String getName() {
        // getNameRes returns -1 for unknown names, so the positive check falls back to the base
        // class name.
        int res = getNameRes(model);
        if (res > 0) {
            return getContext().getString(res);
        }
        return super.getName();
    }

    /**
     * Matches the model name exactly and case-sensitively against four names; any other name gives
     * -1.
     */
    public static int getNameRes(PropertyModel model) {
        switch (model.name) {
            case "Instant": return R.string.instant;
            case "EnergyUsed": return R.string.energy_used;
            case "EnergyReturned": return R.string.energy_returned;
            case "Energy": return R.string.energy;
        }
        return -1;
    }

    @Override
    public String getValue(String value, String pattern, boolean gui) {
        // Unit suffix; it stays " W" unless the magnitude reaches a thousand or a million.
        String format = " W";
        try {
            if  (value != null) {
                double energy = Double.parseDouble(value);
                // Values within 0.00001 of zero go through Math.abs, so a tiny negative reading
                // loses its minus sign.
                if (energy > -0.00001 && energy < 0.00001) {
                    energy = Math.abs(energy);
                }

                // Scaling examples: 2500000 becomes 2.5 with " MW", -1500 becomes -1.5 with " kW",
                // and both switch to a two-decimal pattern; 999.4 stays in watts with the caller's
                // pattern.
                if (energy >= 1000000 || energy <= -1000000) {
                    energy /= 1000000.0;
                    format = " MW";
                   pattern = "#.##";
                } else if (energy >= 1000 || energy <= -1000) {
                    energy /= 1000.0;
                    format = " kW";
                    pattern = "#.##";
                }


                // The first call builds the formatter from the pattern alone; later calls re-apply
                // the pattern and force one or two fraction digits, so 1.5 kW then prints as "1.50
                // kW".
                if (formatter == null) {
                    formatter = new DecimalFormat(pattern);
                } else {
                    formatter.applyPattern(pattern);
                    if (pattern.equals("#.#")) {
                        formatter.setMinimumFractionDigits(1);
                    } else {
                        formatter.setMinimumFractionDigits(2);
                    }
                }
                value = formatter.format(energy);

                format = value + format;
            } else {
                // A null value shows as "0 W".
                format= "0" + format;
            }
        } catch (Exception e) {
            LOG.EXCEPTION(e);
            // On failure the raw text is kept with whatever suffix was chosen so far, e.g. "abc W"
            // when the parse itself fails.
            format = value + format;
        }
        return format;
    }

    /**
     * Same steps as the overload above, but with a fixed default pattern of one decimal instead of
     * a caller-supplied one.
     */
    @Override
    public String getValue(String value, boolean gui) {
        String format = " W";
        String pattern = "#.#";
        try {
            if  (value != null) {
                double energy = Double.parseDouble(value);
                // With the "#.#" pattern, -0.000001 would print as "-0 W"; after Math.abs it
                // prints as "0 W".
                if (energy > -0.00001 && energy < 0.00001) {
                    energy = Math.abs(energy);
                }

                if (energy >= 1000000 || energy <= -1000000) {
                    energy /= 1000000.0;
                    format = " MW";
                    pattern = "#.##";
                } else if (energy >= 1000 || energy <= -1000) {
                    energy /= 1000.0;
                    format = " kW";
                    pattern = "#.##";
                }


                if (formatter == null) {
                    formatter = new DecimalFormat(pattern);
                } else {
                    formatter.applyPattern(pattern);
                    if (pattern.equals("#.#")) {
                        formatter.setMinimumFractionDigits(1);
                    } else {
                        formatter.setMinimumFractionDigits(2);
                    }
                }
                value = formatter.format(energy);

                format = value + format;
            } else {
                format= "0" + format;
            }
        } catch (Exception e) {
            LOG.EXCEPTION(e);
            format = value + format;
        }
        return format;
    }

    @Override
    public int getIconStringId() {
        // The icon depends on the build-wide BRANDING.brabantwater flag.
        return BRANDING.brabantwater ? R.string.bw_meter_electricity : com.cyreza.lib.core.R.string.bnx_electricity;
    }

    @Override
    public int getColor() {
        // A displayType of 18 selects the energy colors; every other display type gets the return
        // colors.
        return ContextCompat.getColor(getContext(), model.displayType == 18 ? com.cyreza.lib.core.R.color.prop_energy : com.cyreza.lib.core.R.color.prop_energy_return);
    }

    @Override
    public int getColorSecondary() {
        return ContextCompat.getColor(getContext(), model.displayType == 18 ? com.cyreza.lib.core.R.color.prop_energy_secondary : com.cyreza.lib.core.R.color.prop_energy_return_secondary);
    }
}
