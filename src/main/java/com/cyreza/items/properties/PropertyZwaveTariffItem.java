/*
 * Tariff item that reads only the first character of the value: '1' is shown as low and '2' as
 * high.
 */
package com.cyreza.items.properties;

import com.cyreza.dashboard.R;
import com.cyreza.lib.models.PropertyModel;

public class PropertyZwaveTariffItem extends PropertyTariffItem
{
	public PropertyZwaveTariffItem( Object parent, PropertyModel model )
	{
		super( parent, model );
	}

	@Override
	public String getValue( String value, boolean forDisplay )
	{
		if ( value.length() > 0 )
		{
			char tariff = value.charAt( 0 );
			if ( tariff == '1' ) return getContext().getString( R.string.low );
			else if ( tariff == '2' ) return getContext().getString( R.string.high );
			else if ( forDisplay ) return getContext().getString( R.string.unknown );
		}
		// Other non-empty values show as unknown only for display; otherwise, and for an empty
		// string, the result is "".
		return "";
	}

	@Override
	public float getFloatValue( String value )
	{
		// Returns the character's code rather than its digit, so "1" gives 49f and an empty value
		// gives '0', which is 48f.
		return value.length() > 0 ? value.charAt( 0 ) : '0';
	}
}
