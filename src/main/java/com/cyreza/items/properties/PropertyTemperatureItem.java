/*
 * Shows a temperature whose value is a plain decimal number, with one decimal and a °C suffix,
 * while graph points use a DecimalFormat that drops a trailing zero. getNameRes maps several
 * lower-cased model names to localized labels, and the debug temperature items reuse it. Under the
 * brabantwater branding the icon is chosen by name.
 */
package com.cyreza.items.properties;

import androidx.core.content.ContextCompat;

import com.cyreza.dashboard.R;
import com.cyreza.items.properties.base.PropertyTextLineItem;
import com.cyreza.lib.core.BRANDING;
import com.cyreza.lib.models.PropertyModel;

import java.text.DecimalFormat;
import java.util.Locale;

public class PropertyTemperatureItem extends PropertyTextLineItem
{
	/**
	 * "#.#" keeps at most one decimal and drops it when it is zero, so 21.0 shows as "21"; it
	 * rounds half-even, so 21.25 shows as "21.2".
	 */
	private DecimalFormat formatter = new DecimalFormat("#.#");
	
	public PropertyTemperatureItem(Object context, PropertyModel model)
	{
		super(context, model);
	}

	@Override
	public String getName()
	{
		int nameId = getNameRes(model);

		if(nameId > 0)
			return getContext().getString(nameId);

		return super.getName();
	}

	public static int getNameRes(PropertyModel model)
	{
		// Matching ignores case, so "Temperature" and "TEMPERATUUR" both map to the temperature
		// label; unknown names return -1, and getName then uses the superclass name.
		switch(model.name.toLowerCase())
		{
			case "temperature":
			case "temperatuur":
				return R.string.temperature;

			case "dewpoint":
			case "dew point":
			case "dauwpunt":
				return R.string.dewpoint;

			case "external_temperature":
				return R.string.surroundings;

			case "pcb_temperature":
				return R.string.temperature_pcb;

			case "min_flow_temperature":
				return R.string.water;

			default:
				return -1;
		}
	}

	@Override
	public String getValue(String value, boolean forced)
	{
		double val;

		try
		{
			val = Double.parseDouble(value);
		}
		catch (NumberFormatException e)
		{
			// A non-numeric value shows "---" whether or not forced is set.
			return "---";
		}
		
		// %.1f rounds to one decimal with the device locale's separator, so 21.46 shows as "21.5
		// °C" or "21,5 °C".
		return String.format(Locale.getDefault(), "%.1f%s", val, " °C");
	}

	@Override
	public int getIconStringId()
	{
		if(BRANDING.brabantwater)
			return getIcon(super.getName());

		return com.cyreza.lib.core.R.string.bnx_temperature;
	}

	@Override
	public String getGraphFormattedValue(float value)
	{
		return formatter.format(value) + " °C";
	}

	public static int getIcon(String name)
	{
		if(BRANDING.brabantwater)
		{
			if (name.equals("External_Temperature"))
				return R.string.bw_temperature_outdoor;
			if(name.equals("Min_Flow_Temperature"))
				return R.string.bw_temperature_water;
		}

		return com.cyreza.lib.core.R.string.bnx_temperature;
	}

	@Override
	public int getColor()
	{
		return ContextCompat.getColor(getContext(), com.cyreza.lib.core.R.color.prop_temperature);
	}

	@Override
	public int getColorSecondary()
	{
		return ContextCompat.getColor(getContext(), com.cyreza.lib.core.R.color.prop_temperature_secondary);
	}
}
