/*
 * Maps the tariff codes "1" and "2" to low and high labels, and uses a localized name when the
 * model is named exactly "Tariff".
 */
package com.cyreza.items.properties;

import com.cyreza.dashboard.R;
import com.cyreza.items.properties.base.PropertyTextItem;
import com.cyreza.lib.models.PropertyModel;

public class PropertyTariffItem extends PropertyTextItem
{
	public PropertyTariffItem(Object context, PropertyModel model)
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
		// Returns -1 for any other name, so getName falls back to the superclass name.
		if("Tariff".equals(model.name))
			return R.string.tariff;

		return -1;
	}

	@Override
	public String getValue(String value, boolean forced)
	{
		// Matching is exact on the string, so "01" or " 1" show unknown when forced and an empty
		// string otherwise.
		if(value.equals("1"))
			return getContext().getString(R.string.low);
		else if (value.equals("2"))
			return getContext().getString(R.string.high);
		else if (forced)
			return getContext().getString(R.string.unknown);
        else
            return "";
	}

	@Override
	public int getIconStringId()
	{
		return com.cyreza.lib.core.R.string.bnx_valuta;
	}
}
