/*
 * Formats voltage readings as an absolute value with one decimal and a V suffix, using the
 * electricity icon.
 */
package com.cyreza.items.properties;

import com.cyreza.items.properties.base.PropertyTextLineItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.R;
import com.cyreza.lib.models.PropertyModel;

import java.util.Locale;

public class PropertyVoltageItem extends PropertyTextLineItem
{
	public PropertyVoltageItem( Object parent, PropertyModel model )
	{
		super( parent, model );
	}

	@Override
	public String getValue( String value, boolean forGraph )
	{
		double valueFloat = Double.NaN;
		try
		{
			valueFloat = Double.parseDouble( value );
		}
		catch (NumberFormatException nfe){
			LOG.EXCEPTION( nfe );
			// An unparsable value shows as "---" rather than a number.
			return "---";
		}

		// For example, "-229.96" becomes "230.0V" in a locale that uses a dot.
		return String.format( Locale.getDefault(), "%.1fV", Math.abs( valueFloat ) );
	}

	@Override
	public int getIconStringId()
	{
		return R.string.bnx_electricity;
	}

}
