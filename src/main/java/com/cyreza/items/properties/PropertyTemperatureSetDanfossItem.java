/*
 * Setpoint slider that stores plain decimal degrees instead of an encoded byte. Slider position n
 * stands for 4 + n/2 °C, so the default maximum of 48 reaches 28 °C.
 */
package com.cyreza.items.properties;

import com.cyreza.lib.models.PropertyModel;

import java.util.Locale;

public class PropertyTemperatureSetDanfossItem extends PropertyTemperatureSetItem
{
	public PropertyTemperatureSetDanfossItem(Object context, PropertyModel model)
	{
		super(context, model);
	}

    @Override
	public float getFloatValue(String value)
	{
		// Any parse failure plots as 0.
		float val = 0;

        try
        {
            val = Float.parseFloat(value);
        } catch (Exception ex)
        {
        }

		return val;
	}
	
	@Override
	public int valueToSliderInteger(String value)
	{
		double val = 0.0;

		try
		{
			// Reverses sliderIntegerToValue: "21.5" gives (21.5 - 4) * 2 = 35, and an unparseable
			// value leaves 0, the 4 °C position.
			val = (Double.parseDouble(value)-4.0)*2.0;
		}
		catch (NumberFormatException ignored) {}

		return (int) val;
	}
	
	@Override
	public String getValue()
	{
		return getValue(model.wanted);
	}

	@Override
	public String getGraphFormattedValue(float value)
	{
		return String.format(Locale.getDefault(), "%.1f%s", value, " °C");
	}

	@Override
	public String sliderIntegerToString(int value)
	{
		return String.format(Locale.getDefault(), "%.1f%s", 4.0 + ((double)value)/2.0, " °C");
	}

	@Override
	public String sliderIntegerToValue(int value)
    {
		// Locale.US keeps a dot separator in the stored value whatever the device locale, so
		// position 35 stores "21.5".
		return String.format(Locale.US, "%.1f", 4.0 + ((double)value)/2.0);
    }
	
	@Override
	public int getDefaultMax()
	{
		// Slider starts at 4 °C in half-degree steps
		return 48;
	}

}
