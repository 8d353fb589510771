/*
 * Water volume item whose number pattern, name and icon depend on the branding flag. With the flag
 * set, volumes round to whole m³ and the name comes from the meter string.
 */
package com.cyreza.items.properties;

import com.cyreza.dashboard.R;
import com.cyreza.lib.core.BRANDING;
import com.cyreza.lib.models.PropertyModel;

public class PropertyVolumeWaterItem extends PropertyVolumeItem
{
	public PropertyVolumeWaterItem( Object parent, PropertyModel model )
	{
		super( parent, model );
	}

	@Override
	public String getFormat()
	{
		// Pattern "#" rounds to whole units, so 12.6 shows as 13.
		if ( BRANDING.brabantwater )
			return "#";
		else return super.getFormat();
	}

	@Override
	public String getName()
	{
		if ( BRANDING.brabantwater )
			return getContext().getString( R.string.meter );
		else return super.getName();
	}

	/**
	 * Static, so the name resource can be looked up without an instance; -1 means there is no
	 * override.
	 */
	public static int getNameRes( PropertyModel model )
	{
		if ( BRANDING.brabantwater )
			return R.string.meter;
		else return -1;
	}

	@Override
	public int getIconStringId()
	{
		return getIcon();
	}

	/**
	 * Static for the same reason; getIconStringId delegates here, so both give the same icon.
	 */
	public static int getIcon()
	{
		return BRANDING.brabantwater ? R.string.bw_meter_water : com.cyreza.lib.core.R.string.bnx_water;
	}

}
