/*
 * Decodes a temperature held in the last four hex digits of the value as a signed 16-bit number of
 * hundredths of a degree. getValue shows it with two decimals and getFloatValue returns it for
 * graphs; both decode the same way and differ only in what they return on failure. Naming reuses
 * the temperature item's rules, and under the brabantwater branding the icon depends on the name.
 */
package com.cyreza.items.properties;

import androidx.core.content.ContextCompat;

import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BRANDING;
import com.cyreza.lib.core.R;
import com.cyreza.lib.models.PropertyModel;

import java.util.Locale;

public class PropertyTemperatureDebugItem extends PropertyTemperatureItem
{
	public PropertyTemperatureDebugItem(Object context, PropertyModel model)
	{
		super(context, model);
	}

    @Override
    public String getName()
    {
        int nameId = PropertyTemperatureItem.getNameRes(model);

        if(nameId > 0)
            return getContext().getString(nameId);

        return super.getName();
    }

	@Override
	public String getValue(String value, boolean forced)
	{
		LOG.D("getVal: "+ value +" forced: "+ (forced ? "true" : "false"));
		
		double val;

		try
		{
			// Only the final four characters are read; a value shorter than four characters throws
			// and lands in the catch.
			String aparValue = value.substring(value.length()-4);

			int intVal = Integer.parseInt(aparValue, 16);

			// Two's complement: 0xFFCE is 65486, which becomes -50 and shows as -0.50 °C, while
			// 0x0929 is 2345 and shows as 23.45 °C.
			if (intVal >= 0x8000)
			{
				//noinspection NumericOverflow
				intVal = (int) (-1 * (0xFFFF - intVal + 1));
			}

			val = (float) intVal / (float) Math.pow(10, 2);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// When forced, the raw text is shown instead of "---".
			return forced ? value : "---";
		}

		return String.format(Locale.getDefault(), "%.2f °C", val);
	}

	@Override
	public float getFloatValue(String value)
	{
		LOG.D("getFloat: "+ value);

		float val;

		try
		{
			String aparValue = value.substring(value.length()-4);

			int intVal = Integer.parseInt(aparValue, 16);

			if (intVal >= 0x8000)
			{
				//noinspection NumericOverflow
				intVal = (int) (-1 * (0xFFFF - intVal + 1));
			}

			val = (float) intVal / (float) Math.pow(10, 2);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Undecodable input plots as 0.
			return 0;
		}
		return val;
	}

	@Override
	public int getIconStringId()
	{
		if(BRANDING.brabantwater)
			return getIcon(super.getName());

		return R.string.bnx_temperature;
	}

	/**
	 * Names are compared exactly and case-sensitively; every other name, and every name outside
	 * that branding, gets the generic temperature icon.
	 */
	public static int getIcon(String name)
	{
		if(BRANDING.brabantwater)
		{
			if (name.equals("External_Temperature"))
				return com.cyreza.dashboard.R.string.bw_temperature_outdoor;
			if(name.equals("Min_Flow_Temperature"))
				return com.cyreza.dashboard.R.string.bw_temperature_water;
		}

		return R.string.bnx_temperature;
	}

	@Override
	public int getColor()
	{
		return ContextCompat.getColor(getContext(), R.color.prop_temperature);
	}

	@Override
	public int getColorSecondary()
	{
		return ContextCompat.getColor(getContext(), R.color.prop_temperature_secondary);
	}
}
