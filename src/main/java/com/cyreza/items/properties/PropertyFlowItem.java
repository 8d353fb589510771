/*
 * Shows a water-flow property as a number followed by a localized unit string taken from
 * property_flow_format. Names and icons change for peak-flow properties, and the icon choice also
 * depends on branding.
 */
package com.cyreza.items.properties;

import androidx.core.content.ContextCompat;

import com.cyreza.dashboard.R;
import com.cyreza.items.properties.base.PropertyTextLineItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BRANDING;
import com.cyreza.lib.models.PropertyModel;

import java.text.DecimalFormat;

public class PropertyFlowItem extends PropertyTextLineItem {

    public PropertyFlowItem(Object context, PropertyModel model) {
        super(context, model);
    }

    @Override
    public String getValue(String value, boolean gui) {
        String format = getContext().getString(R.string.property_flow_format);
        try {
            if  (value != null) {
                // The pattern ends in a space, so the output already separates number and unit:
                // 1.23456 prints as "1.235 " followed by the unit.
                DecimalFormat formatter = new DecimalFormat("#.### ");
                value = formatter.format(Double.parseDouble(value));
                format =  value + format;
            } else {
                // Null shows as zero.
                format= "0 " + format;
            }
        } catch (Exception e) {
            LOG.EXCEPTION(e);
            // Unparsable text is shown as is, with a space added before the unit.
            format = value + " " + format;
        }
        return format;
    }

    @Override
    public int getIconStringId() {
        if (BRANDING.brabantwater) {
            // Under this branding the icon is chosen from the base class name, not from the
            // overridden getName below.
            return getIcon(super.getName());
        } else {
            return com.cyreza.lib.core.R.string.bnx_water;
        }
    }

    /**
     * Exact, case-sensitive match: two names get the peak-usage icon and all others get the water
     * icon.
     */
    public static int getIcon(String family){
        if (family.equals("Lekindicatie") || family.equals("Max_Flow")) {
            return R.string.bw_peak_usage;
        }
        return com.cyreza.lib.core.R.string.bnx_water;
    }

    @Override
    public String getName() {
        String name = super.getName();
        // Only Max_Flow is relabelled; the static getNameRes gives the same mapping as a resource
        // id.
        if (name.equals("Max_Flow")) {
            name = getContext().getString(R.string.peak_usage);
        }
        return name;
    }

    public static int getNameRes(PropertyModel model) {
        if (model.name.equals("Max_Flow")) {
            return R.string.peak_usage;
        }
        return -1;
    }

    @Override
    public int getColor() {
        return ContextCompat.getColor(getContext(), com.cyreza.lib.core.R.color.prop_water);
    }

    @Override
    public int getColorSecondary() {
        return ContextCompat.getColor(getContext(), com.cyreza.lib.core.R.color.prop_water_secondary);
    }
}
