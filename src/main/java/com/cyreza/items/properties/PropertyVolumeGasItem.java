/*
 * Gas volume item that keeps the base m³ formatting and only changes the icon: a branded meter
 * icon when the branding flag is set, a fire icon otherwise.
 */
package com.cyreza.items.properties;

import com.cyreza.dashboard.R;
import com.cyreza.lib.core.BRANDING;
import com.cyreza.lib.models.PropertyModel;

public class PropertyVolumeGasItem extends PropertyVolumeItem
{
	public PropertyVolumeGasItem( Object parent, PropertyModel model )
	{
		super( parent, model );
	}

	@Override
	public int getIconStringId()
	{
		return BRANDING.brabantwater ? R.string.bw_meter_gas : com.cyreza.lib.core.R.string.bnx_fire;
	}

}
