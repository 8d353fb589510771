/*
 * Setpoint slider for a heating controller whose wanted value carries a mode flag above the
 * setpoint byte. updateStatus reads bit 0x200 of the wanted value to choose manual or scheduled
 * mode, then sets statusval, the seekbar icon and the linked mode selector. sliderIntegerToValue
 * ORs statusval into each value it produces, so a slider change keeps the current mode.
 * updateStatus runs after binding and after each successful control.
 */
package com.cyreza.items.properties;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyreza.items.viewholders.property.PropertySeekBarViewHolder;
import com.cyreza.lib.core.R;
import com.cyreza.lib.models.PropertyModel;

import java.util.Locale;

public class PropertyTemperatureSetHeatingControllerItem extends PropertyTemperatureSetItem
{
	private TextView icon;
	private SeekBar seekBar;

	private PropertyTemperatureSetModeItem setModeItem;

	/**
	 * Holds 256, the scheduled flag, until updateStatus reads a manual wanted value.
	 */
	public int statusval = 256;

	public PropertyTemperatureSetHeatingControllerItem(Object context, PropertyModel model)
	{
		super(context, model);
	}

	@Override
	public void onBindViewHolder(PropertySeekBarViewHolder viewHolder)
	{
		super.onBindViewHolder(viewHolder);

		this.icon = viewHolder.icon;
		this.seekBar = viewHolder.seekBar;

		updateStatus();
	}

	public void setModeItem(PropertyTemperatureSetModeItem setModeItem)
	{
		this.setModeItem = setModeItem;
	}

	@Override
	public String sliderIntegerToValue(int value)
	{
		// Low byte holds the signed setpoint, upper bits hold the mode
		value = (value-24)*5;
		// A negative setpoint wraps to its two's-complement byte: position 20 gives -20, stored as
		// 236 before the mode flag is added.
		if(value < 0)
			value = 256+value;

		value = value|statusval;

		String val = String.format(Locale.US, "%d", value);

		return val;
	}

	@Override
	public void controlSuccess(View view)
	{
		super.controlSuccess(view);

		updateStatus();
	}

	public void setSeekbarIcon(int resId)
	{
		if(icon != null)
			icon.setText(resId);
	}

	public void updateStatus()
	{
		try
		{
			// A non-numeric wanted value is ignored and leaves the previous mode, icon and
			// selection in place.
			if((Integer.parseInt(model.wanted) & 0x200) == 512)
			{
				// Manual mode
				statusval = 512;

				setSeekbarIcon(R.string.bnx_manual);

				if (setModeItem != null)
					setModeItem.setSelection(1);
			}
			else
			{
				// Scheduled
				statusval = 256;

				setSeekbarIcon(R.string.bnx_schedule);

				if(setModeItem != null)
					setModeItem.setSelection(0);
			}
		} catch(NumberFormatException ignored) {}
	}

	public void useSeekbar()
	{
		useSeekbar(seekBar);
	}
}
