/*
 * Decodes a hex status property into a heating state, using bits 3 and 2 of its low byte.
 * getIconStringId picks the cog, radiator or tap icon from those bits. getValue shows an entry of
 * the status options array only for the exact low bytes 8 and 12, and "---" for anything else.
 */
package com.cyreza.items.properties;

import com.cyreza.dashboard.R;
import com.cyreza.items.properties.base.PropertyTextItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.PropertyModel;

public class PropertyStatusItem extends PropertyTextItem
{
	public PropertyStatusItem(Object context, PropertyModel model)
	{
		super(context, model);
	}

	@Override
	public String getName()
	{
		return getContext().getResources().getString(R.string.status);
	}

	@Override
	public int getIconStringId()
	{
		// The cog icon is kept when no value can be read, when the value is empty, or when bit 3
		// is clear.
		int icon = com.cyreza.lib.core.R.string.bnx_cog;

		String stringHex = null;

		try
		{
			stringHex = getModelValue();
		}
		catch(Exception ex)
		{
			//Do nothing when no value present
			return icon;
		}

		if(stringHex.length() == 0)
			return com.cyreza.lib.core.R.string.bnx_cog;

		// A non-hex value is logged and leaves val at 0, which keeps the cog icon.
		int val = 0;

		try
		{
			// Only the low byte counts: "0A0C" masks to 0x0C, which sets bits 3 and 2 and so
			// selects the tap icon.
			val =  Integer.parseInt(stringHex,16) & 0xFF;
		}
		catch (NumberFormatException e)
		{
			LOG.CLIMATE("NumberFormatException");
			e.printStackTrace();
		}

		if((val & 0x8) > 0)
		{
			icon = com.cyreza.lib.core.R.string.bnx_radiator;

			if((val & 0x4) > 0)
			{
				icon = com.cyreza.lib.core.R.string.bnx_tap;
			}
		}

		return icon;
	}

	@Override
	public String getValue(String value, boolean forced)
	{
		// Only six-character values are decoded; any other length shows "---".
		if(value.length() != 6)
			return "---";

		final String hex = value;

		final int val;

		try
		{
			val = Integer.parseInt(hex,16) & 0xFF;
		}
		catch (NumberFormatException e)
		{
			return "---";
		}

		// Every low byte other than exactly 8 or 12 ends at "---", including ones with bit 3 and
		// other bits set, such as 9.
		if(!checkBit(val, 3))
		{
			if(checkBit(val, 2))
			{
				return "---";
			}
		}
		else
		{
			// Bit 3 set
			if(val == 8)
			{
				return getContext().getResources().getStringArray(R.array.property_status_options)[0];
			}
			else if(val == 12)
			{
				return getContext().getResources().getStringArray(R.array.property_status_options)[1];
			}
		}

		return "---";
	}

	public boolean checkBit(int val, int bit)
	{
		// << binds tighter than &, so bit 3 tests the mask 0x08.
		return (val & 1<<bit) != 0;
	}

}
