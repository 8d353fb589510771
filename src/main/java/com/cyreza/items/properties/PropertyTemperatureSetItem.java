/*
 * Setpoint slider whose stored value holds the temperature as a signed byte of tenths of a degree
 * away from 20 °C, with bit 0x100 set above it. Slider position n stands for 8 + n/2 °C, so
 * position 24 is the 20 °C zero point and each step is 5 tenths. valueToSliderInteger and
 * sliderIntegerToValue convert between positions and stored values. Changes go to model.wanted and
 * are saved, and starting or stopping a drag posts a tracking event on the shared bus.
 */
package com.cyreza.items.properties;

import android.widget.SeekBar;

import com.cyreza.dashboard.R;
import com.cyreza.general.events.TrackingStartedEvent;
import com.cyreza.general.events.TrackingStoppedEvent;
import com.cyreza.items.properties.base.PropertySeekBarItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.models.PropertyModel;

import java.util.Locale;

public class PropertyTemperatureSetItem extends PropertySeekBarItem
{
	public PropertyTemperatureSetItem(Object context, PropertyModel model)
	{
		super(context, model);

		// The overridable getDefaultMax is called here, so a subclass override such as the Danfoss
		// item's 48 sets the range during construction.
		setMax(getDefaultMax());
	}

	@Override
	public String getName()
	{
		int nameId = getNameRes(model);

		// Unknown names fall back to the generic setpoint label, not to the superclass name.
		return getContext().getString(nameId > 0 ? nameId : R.string.setpoint);
	}

	public static int getNameRes(PropertyModel model)
	{
		switch(model.name.toLowerCase())
		{
			case "setpoint":
				return R.string.setpoint;

			case "temperaturesetpoint":
				return R.string.temperature_setpoint;

			default:
				return -1;
		}
	}

	@Override
	public int valueToSliderInteger()
	{
		return valueToSliderInteger(model.wanted);
	}

	public int valueToSliderInteger(String wanted)
	{
		// An empty wanted value falls back to the reported value, so the slider shows the last
		// reported setpoint until a change is requested.
		if(wanted.isEmpty())
			wanted = model.value;

		int settemp = 0;

		try
		{
			// Only the low byte counts, which drops the mode flags: 276 masks to 20.
			settemp = Integer.parseInt(wanted) & 0xff;
		}
		catch (NumberFormatException ignored) {}

		int sliderIntVal = 0;

		// Convert the byte to a signed value
		if (settemp >= 128)
		{
			// Bytes of 128 and above are negative: 236 becomes -20.
			settemp = settemp - 256;
		}
		// 20 becomes 4, which is position 28 (22 °C), and -20 becomes -4, which is position 20 (18
		// °C); integer division truncates, so 23 also gives 4.
		settemp =  settemp/5;

		sliderIntVal = settemp+24;

		LOG.PROPERTY("valueToSliderInteger TEMPERATURE: "+sliderIntVal);

		return sliderIntVal;
	}

	@Override
	public String getGraphFormattedValue(float value)
	{
		// Graph values are slider positions, because getFloatValue returns them, so 28 plots as
		// 22.0 °C.
		return String.format(Locale.getDefault(), "%.1f %s", 8+value/2, "°C");
	}

	@Override
	public float getFloatValue(String value)
	{
		return valueToSliderInteger(value);
	}

	@Override
	public String getValue(String value, boolean forced)
	{
		LOG.PROPERTY("getValue "+ value);

		// Unless forced, a value is shown only when defaultCheck passes; otherwise the result is
		// "---".
		if (defaultCheck() || forced)
		{
			return sliderIntegerToString(valueToSliderInteger(value));        	
		}
		
		return "---";
	}

	@Override
	public String sliderIntegerToString(SeekBar seekBar)
	{
		return sliderIntegerToString(seekBar.getProgress());
	}

	public String sliderIntegerToString(int value)
	{
		String output = String.format(Locale.getDefault(), "%.1f%s", 8 + ((double)value)/2, " °C");
		LOG.PROPERTY("sliderIntegerToString "+ output);
		return output;
	}

	@Override
	public String sliderIntegerToValue(int value)
    {
		int returnInt = value;
    	returnInt = (returnInt-24)*5;
    	
    	// Position 20 gives -20, which wraps to 236; 256 is then added to give 492, while position
    	// 28 gives 20 + 256 = 276.
    	if(returnInt < 0)
    		returnInt = 256+returnInt;
    	
    	returnInt = 256+returnInt;
    	
    	return String.format(Locale.US, "%d", returnInt);
    }

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		BusProvider.getInstance().post(new TrackingStartedEvent());
		super.onStartTrackingTouch(seekBar);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		BusProvider.getInstance().post(new TrackingStoppedEvent());
		super.onStopTrackingTouch(seekBar);
	}

	@Override
	public void setModelValue(String value)
	{
		// With no model the change is dropped; otherwise it becomes the wanted value, not the
		// reported one, and save persists it.
		if(this.model != null)
		{
			model.wanted = value;
			model.save();
		}
	}

	@Override
	public int getDefaultMax()
	{
		return 40;
	}
}
