/*
 * Shows a thermal energy reading in gigajoules with up to three decimals, using the electricity
 * icon.
 */
package com.cyreza.items.properties;

import com.cyreza.items.properties.base.PropertyTextSquareLineItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.R;
import com.cyreza.lib.models.PropertyModel;

import java.text.DecimalFormat;

public class PropertyThermalItem extends PropertyTextSquareLineItem
{
	/**
	 * "#.###" drops trailing zeros, so 1.50 shows as "1.5" and 2.0 as "2".
	 */
	DecimalFormat	df	= new DecimalFormat( "#.###" );

	public PropertyThermalItem( Object parent, PropertyModel model )
	{
		super( parent, model );
	}

	@Override
	public String getValue( String value, boolean forGraph )
	{
		// An unparsable value keeps -1 and is shown as "-1 GJ".
		double valueOf = -1;

		try
		{
			valueOf = Double.parseDouble( value );
		}
		catch (NumberFormatException nfe){
			LOG.EXCEPTION( nfe );
		}

		return df.format( valueOf ) + " GJ";
	}

	@Override
	public int getIconStringId()
	{
		return R.string.bnx_electricity;
	}
}
