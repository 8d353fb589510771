/*
 * Radiator slider in half-degree steps from 4 °C: progress 0 maps to 4.0 °C and the default
 * maximum of 48 maps to 28.0 °C.
 */
package com.cyreza.items.products;

import android.widget.SeekBar;

import com.cyreza.lib.LOG;
import com.cyreza.lib.models.DeviceBridgeModel;

import java.util.Locale;

public class ProductRadiatorDanfossItem extends ProductRadiatorItem implements SeekBar.OnSeekBarChangeListener {

    public ProductRadiatorDanfossItem(Object match, DeviceBridgeModel deviceModel) {
        super(match, deviceModel);
    }

    // Slider steps are half degrees, starting at 4 °C
    @Override
    public int valueToSliderInteger() {
        String prefval = getPropertyValue();
        if(prefval.equals("---")) return 0;
        double temp = 0;

        try {
            temp = Double.parseDouble(prefval);
            // "21.5" gives (21.5 - 4) * 2 = 35; text that does not parse leaves temp at 0.
            temp = ((temp - 4) * 2);
        } catch (NumberFormatException e) {}

        LOG.PROPERTY("TEMPERATURE: " + temp);

        return (int) temp;
    }

    @Override
    public String sliderIntegerToString() {
        // Progress 35 reads as 35 / 2 + 4 = 21.5 °C, shown with the locale's decimal mark.
        return String.format(Locale.getDefault(),"%.1f%s", (getSeekBar().getProgress() /2.0d)+4, "°C");
    }

    @Override
    public String sliderIntegerToValue(int progressvalue) {
        // Locale.US keeps a dot as the decimal mark, so Double.parseDouble in valueToSliderInteger
        // can read the value back.
        return String.format(Locale.US,"%.1f", (progressvalue /2.0d)+4 );
    }

    @Override
    public int getDefaultMax(){
        return 48;
    }
}
