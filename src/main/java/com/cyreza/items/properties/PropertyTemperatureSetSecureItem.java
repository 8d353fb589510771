/*
 * A temperature setpoint item whose slider progress is offset by 5 degrees, with 25 passed to
 * setMax in the constructor. valueToSliderInteger turns the model's wanted value, or its current
 * value when wanted is empty, into progress by subtracting 5. sliderIntegerToString and
 * sliderIntegerToValue add the 5 back.
 */
package com.cyreza.items.properties;

import android.widget.SeekBar;

import com.cyreza.lib.LOG;
import com.cyreza.lib.models.PropertyModel;

import java.util.Locale;

public class PropertyTemperatureSetSecureItem extends PropertyTemperatureSetItem
{

	public PropertyTemperatureSetSecureItem( Object parent, PropertyModel model )
	{
		super( parent, model );

		setMax( 25 );
	}

	@Override
	public int valueToSliderInteger()
	{
		int sliderValue = 0;
		try
		{
			// For example, wanted "21.7" gives (int) 16.7 = 16. A parse failure leaves progress at
			// 0, which reads back as 5 °C.
			if ( !model.wanted.isEmpty() )
				sliderValue = (int) (Double.parseDouble( model.wanted ) - 5);
			else sliderValue = (int) (Double.parseDouble( model.value ) - 5);

		}
		catch ( NumberFormatException ignored )
		{
			ignored.printStackTrace();
		}

		LOG.PROPERTY( "TEMPERATURE: " + sliderValue );

		return sliderValue;
	}

	@Override
	public String getGraphFormattedValue( float value )
	{
		return String.format( Locale.getDefault(), "%.0f%s", value, " °C" );
	}

	@Override
	public float getFloatValue( String value )
	{
		Float returnFloat = 0f;

		try
		{
			returnFloat = Float.parseFloat( value );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		return returnFloat;
	}

	@Override
	public String getValue( String temperature, boolean forGraph )
	{
		if ( defaultCheck() || forGraph )

			return String.format( "%s °C", temperature );
		else return "---";
	}

	@Override
	public String sliderIntegerToString( SeekBar seekBar )
	{
		return String.format( Locale.getDefault(), "%d%s", seekBar.getProgress() + 5, " °C" );
	}

	@Override
	public String sliderIntegerToValue( int progress )
	{
		// Locale.US keeps the stored value in plain ASCII digits whatever the device locale;
		// progress 17 gives "22".
		return String.format( Locale.US, "%d", progress + 5 );
	}
}
