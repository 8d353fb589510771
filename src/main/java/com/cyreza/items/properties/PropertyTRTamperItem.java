/*
 * Tamper property whose active and inactive codes are 3 and 254 instead of the parent's 255 and 0,
 * and whose history opens as a list screen.
 */
package com.cyreza.items.properties;

import com.cyreza.dashboard.R;
import com.cyreza.history.activities.HistoryListActivity;
import com.cyreza.items.properties.base.PropertyItem;
import com.cyreza.lib.models.PropertyModel;

public class PropertyTRTamperItem extends PropertyTamperItem
{
	public PropertyTRTamperItem(Object context, PropertyModel model)
	{
		super(context, model);

		// These are set after super, so the inherited getValue and the graph labels compare
		// against them.
		active = 3;
		inactive = 254;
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
	public Class getHistoryClass()
	{
		return HistoryListActivity.class;
	}

	@Override
	public PropertyItem.Type getHistoryType()
	{
		return PropertyItem.Type.LIST;
	}

	@Override
	public int getIconStringId()
	{
		return com.cyreza.lib.core.R.string.bnx_tamper;
	}
}
