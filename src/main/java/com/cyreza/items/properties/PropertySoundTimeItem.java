/*
 * Shows a sound-duration property as a whole number of seconds with an alarm icon, and uses a
 * localized label when the model's name is exactly "SoundTime".
 */
package com.cyreza.items.properties;

import com.cyreza.dashboard.R;
import com.cyreza.items.properties.base.PropertyTextSquareLineItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.PropertyModel;

import java.util.Locale;

public class PropertySoundTimeItem extends PropertyTextSquareLineItem
{
	public PropertySoundTimeItem(Object context, PropertyModel model)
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

	/**
	 * Returns -1 for any other name, so the nameId > 0 test in getName falls back to the
	 * superclass name.
	 */
	public static int getNameRes(PropertyModel model)
	{
		if("SoundTime".equals(model.name))
			return R.string.sound_time;

		return -1;
	}

	@Override
	public String getValue(String value, boolean forced)
	{
		// An unparseable value is logged and leaves -1, which shows as "-1 sec."; %.0f rounds, so
		// "12.6" shows as "13 sec.".
		double val = -1;

		try
		{
			val = Double.parseDouble(value);
		}
		catch(NumberFormatException ex)
		{
			LOG.EXCEPTION(ex);
		}

		return String.format(Locale.getDefault(), "%.0f%s", val, " sec.");
	}

	@Override
	public int getIconStringId()
	{
		return com.cyreza.lib.core.R.string.bnx_alarm;
	}
}
