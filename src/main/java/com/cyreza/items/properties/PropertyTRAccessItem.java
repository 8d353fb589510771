/*
 * Shows an access property as away or home by reading the first comma-separated field of the value
 * as a number: 5 means away and 6 means home. The text value and the graph labels use the same
 * codes, and getFloatValue plots that same first field.
 */
package com.cyreza.items.properties;

import com.cyreza.dashboard.R;
import com.cyreza.items.properties.base.PropertyTextSquareLineItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.PropertyModel;

public class PropertyTRAccessItem extends PropertyTextSquareLineItem
{
	public PropertyTRAccessItem(Object context, PropertyModel model)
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
		if("Access".equals(model.name))
			return R.string.access;

		return -1;
	}

	@Override
	public String getValue(String value, boolean forced)
	{
		// Only the first field is parsed: "6,12" gives 6 and shows home, while "abc" returns
		// "---".
		double val = 0;

		try
		{
			String[] values = value.split(",");

			if(values.length > 0)
				val = Double.parseDouble(values[0]);
		}
		catch(NumberFormatException ex)
		{
			return "---";
		}

		if(val == 5)
			return getContext().getString(R.string.lifestyle_away);
		else if(forced || val == 6)
			return getContext().getString(R.string.lifestyle_home);

		return "";
	}

	@Override
	public String getGraphFormattedValue(float value)
	{
		if(value == 5)
			return getContext().getString(R.string.lifestyle_away);
		else if(value == 6)
			return getContext().getString(R.string.lifestyle_home);

		return "";
	}

	@Override
	public float getFloatValue(String value)
	{
		// Unparseable input is logged and plots as 0, which the graph labels as an empty string.
		float val = 0;

		try
		{
			String[] values = value.split(",");

			if(values.length > 0)
				val = Float.parseFloat(values[0]);
		}
		catch(NumberFormatException ex)
		{
			LOG.EXCEPTION(ex);
		}

		return val;
	}

	@Override
	public int getIconStringId()
	{
		return com.cyreza.lib.core.R.string.bnx_key;
	}
}
