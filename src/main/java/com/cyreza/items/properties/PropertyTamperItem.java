/*
 * Maps a numeric tamper reading to an active or inactive label by comparing it with two protected
 * codes, which a subclass can replace in its constructor.
 */
package com.cyreza.items.properties;

import com.cyreza.dashboard.R;
import com.cyreza.items.properties.base.PropertyTextSquareLineItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.PropertyModel;

public class PropertyTamperItem extends PropertyTextSquareLineItem
{
	/**
	 * Compared with the parsed double, so "255" and "255.0" both count as active.
	 */
	protected int active = 255;
	protected int inactive = 0;

	public PropertyTamperItem(Object context, PropertyModel model)
	{
		super(context, model);
	}

	@Override
	public String getValue(String value, boolean forced)
	{
		// An unparseable value is logged and stays -1, which matches neither code, so it shows
		// inactive only when forced and an empty string otherwise.
		double val = -1;

		try
		{
			val = Double.parseDouble(value);
		}
		catch (NumberFormatException ex)
		{
			LOG.EXCEPTION(ex);
		}

		if(val == active)
			return getContext().getString(R.string.active);
		else if(forced || val == inactive)
			return getContext().getString(R.string.inactive);
        else
            return "";
	}

	@Override
	public String getGraphFormattedValue(float value)
	{
		if(value == active)
			return getContext().getString(R.string.active);
		else if(value == inactive)
			return getContext().getString(R.string.inactive);

		return "";
	}

	@Override
	public int getIconStringId()
	{
		return com.cyreza.lib.core.R.string.bnx_tamper;
	}
}
