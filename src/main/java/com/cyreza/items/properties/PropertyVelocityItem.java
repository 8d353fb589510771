/*
 * A text line item for velocity readings. Its name comes from a string resource when the model
 * name is "velocity" in any letter case. The icon view gets an icon font before the base binding,
 * and values show as absolute speed with one decimal in m/s.
 */
package com.cyreza.items.properties;

import com.cyreza.dashboard.R;
import com.cyreza.items.properties.base.PropertyTextLineItem;
import com.cyreza.items.viewholders.property.PropertyTextViewHolder;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.PropertyModel;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import java.util.Locale;

public class PropertyVelocityItem extends PropertyTextLineItem
{
	public PropertyVelocityItem( Object parent, PropertyModel model )
	{
		super( parent, model );
	}

	@Override
	public String getName()
	{
		int msgId = getNameRes( model );
		// getNameRes returns -1 for any other name, and then the base name is used.
		if ( msgId > 0 )
			return getContext().getString( msgId );
		else return super.getName();
	}

	public static int getNameRes( PropertyModel model )
	{
		// Lower-casing lets "Velocity" and "VELOCITY" match as well.
		String name = model.name.toLowerCase();
		if ( "velocity".equals( name ) )
			return R.string.velocity;
		else return -1;
	}

	@Override
	public void onBindViewHolder(PropertyTextViewHolder propertyTextViewHolder)
	{
		// The icon font is applied to the holder's icon view before the base class binds the
		// holder.
		CalligraphyUtils.applyFontToTextView( getContext(), propertyTextViewHolder.icon, "fonts/mdi-font.ttf" );
		super.onBindViewHolder( propertyTextViewHolder );
	}

	@Override
	public String getValue( String wanted, boolean forDisplay )
	{
		double valueNr = 0;
		try
		{
			valueNr = Double.parseDouble( wanted );
		}
		catch ( NumberFormatException nfe )
		{
			LOG.EXCEPTION( nfe );
		}

		// Math.abs drops the sign, so -2.34 shows as "2.3 m/s", and a parse failure shows "0.0
		// m/s". The decimal separator follows the device locale.
		return String.format( Locale.getDefault(), "%.1f m/s", Math.abs( valueNr ) );
	}

	@Override
	public int getIconStringId()
	{
		return com.cyreza.lib.core.R.string.mdi_speedometer;
	}

}
