/*
 * A spinner item chooses between schedule and manual mode for a heating setpoint and shares its
 * state with a linked heating-controller item. The current mode is kept in that controller's
 * statusval, where 512 means manual and any other value reads as schedule. Selecting a spinner
 * entry writes 256 or 512 back to statusval, changes the controller's seekbar icon and calls its
 * useSeekbar. getValue formats the same statusval.
 */
package com.cyreza.items.properties;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.cyreza.dashboard.R;
import com.cyreza.items.properties.base.PropertySpinnerItem;
import com.cyreza.items.viewholders.property.PropertySpinnerViewHolder;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.PropertyModel;

public class PropertyTemperatureSetModeItem extends PropertySpinnerItem
{
	private PropertyTemperatureSetHeatingControllerItem	propertyHeat;

	// set in onBindViewHolder(), used by setSelection()
	private Spinner										spinner;

	public PropertyTemperatureSetModeItem( Object parent, PropertyTemperatureSetHeatingControllerItem propertyHeat, PropertyModel model )
	{
		super( parent, model );

		LOG.I( "PropertyTemperatureSetModeItem() " );
		this.propertyHeat = propertyHeat; // UGLY HACK: link spinner to slider (and vice-versa)
		// Gives the heating item a reference back to this spinner item, so each of the two can
		// reach the other.
		propertyHeat.setModeItem( this );
	}

	@Override
	public String getName()
	{
		return getContext().getResources().getString( R.string.mode );
	}

	@Override
	public int getPropertyId()
	{
		// The mode uses the heating controller's property id, so both items address the same
		// property.
		return propertyHeat.getPropertyId();
	}

	@Override
	public String getGraphFormattedValue( float statusval )
	{
		// On graphs only exactly 512 counts as manual; 256, 0 and 768 all show as schedule.
		if ( statusval == 512f )
		{
			return getContext().getString( R.string.mode_manual );
		}
		else
		{
			return getContext().getString( R.string.mode_schedule );
		}
	}

	@Override
	public void onBindViewHolder( PropertySpinnerViewHolder holder )
	{
		spinner = holder.spinner;
		holder.spinner.setAdapter( getAdapter() );

		// Position 1 is manual (statusval 512) and position 0 is schedule, the same order
		// onItemSelected uses. For example, statusval 256 selects position 0.
		if ( propertyHeat != null ) holder.spinner.setSelection( propertyHeat.statusval == 512 ? 1 : 0 );
		else holder.spinner.setSelection( 0 );

		holder.spinner.setOnItemSelectedListener( this );
	}

	@Override
	public ArrayAdapter< CharSequence > getAdapter()
	{
		ArrayAdapter< CharSequence > adapter = ArrayAdapter.createFromResource( getContext(), R.array.property_setpoint_mode_options, R.layout.property_spinner_item );
		adapter.setDropDownViewResource( R.layout.spinner_dropdown_item );
		return adapter;
	}

	@Override
	public void onItemSelected( AdapterView< ? > parent, View view, int position, long id )
	{
		LOG.I( "onItemSelected() " + propertyHeat.statusval );
		// Each branch acts only when statusval differs, so picking position 0 while statusval is
		// already 256 changes nothing and leaves the icon alone.
		if ( position == 0 && propertyHeat.statusval != 256 )
		{ // schedule
			propertyHeat.statusval = 256;
			propertyHeat.setSeekbarIcon( com.cyreza.lib.core.R.string.bnx_schedule );
			propertyHeat.useSeekbar();
		}
		else if ( position == 1 && propertyHeat.statusval != 512 )
		{ // manual
			propertyHeat.statusval = 512;
			propertyHeat.setSeekbarIcon( com.cyreza.lib.core.R.string.bnx_manual );
			propertyHeat.useSeekbar();
		}
	}

	@Override
	public String getValue()
	{
		LOG.I( "getValue() " + this.propertyHeat.statusval );
		// Without a heating item the value falls back to 256, the schedule code.
		if ( propertyHeat != null )
			return getValue( String.valueOf( propertyHeat.statusval ) );
		else
			return getValue( "256" );
	}

	@Override
	public String getValue( String wanted, boolean forDisplay )
	{
		LOG.HISTORY( "getPropertyValue: " + wanted + " " + propertyHeat.statusval );

		double valueNr = 0;
		try
		{
			valueNr = Double.parseDouble( wanted );
		}
		catch ( NumberFormatException nfe )
		{
			LOG.EXCEPTION( nfe );
		}

		// The display path tests only bit 0x200, so 768 still reads as manual, while the other
		// path needs exactly 512. An unparsable string leaves 0, which gives schedule on both
		// paths.
		if ( forDisplay )
			if ( ((int) valueNr & 0x200) == 512 ) return getContext().getString( R.string.mode_manual );
			else return getContext().getString( R.string.mode_schedule );
		else if ( valueNr == 512 )
			return getContext().getString( com.cyreza.lib.core.R.string.bnx_manual );
		else
			return getContext().getString( com.cyreza.lib.core.R.string.bnx_schedule );
	}

	/**
	 * Uses the spinner stored by the latest onBindViewHolder; before any bind that field is null.
	 */
	public void setSelection( int mode )
	{
		super.setSelection( spinner, mode );
	}

	@Override
	public int getIconStringId()
	{
		return com.cyreza.lib.core.R.string.bnx_list;
	}

}
