/*
 * Formats a volume reading in cubic metres with a number pattern that subclasses can replace by
 * overriding getFormat.
 */
package com.cyreza.items.properties;

import com.cyreza.items.properties.base.PropertyTextItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.PropertyModel;

import java.text.DecimalFormat;

public class PropertyVolumeItem extends PropertyTextItem
{
	public PropertyVolumeItem( Object parent, PropertyModel model )
	{
		super( parent, model );
	}

	@Override
	public String getValue( String wanted, boolean forGraph )
	{
		try
		{
			// A null value shows "0 m³". An unparsable one goes to the catch and is shown as
			// given, for example "abc m³".
			return wanted != null ? (new DecimalFormat( getFormat() ).format( Double.parseDouble( wanted ) ) + " m³") : ("0" + " m³");
		}
		catch ( Exception e )
		{
			LOG.EXCEPTION( e );
			return wanted + " m³";
		}
	}

	public String getFormat()
	{
		return "#.###";
	}

}
