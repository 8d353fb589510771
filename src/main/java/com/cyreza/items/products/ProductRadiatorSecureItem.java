/*
 * Radiator slider in whole degrees, with progress offset by 5: progress 0 is 5 °C and the default
 * maximum of 25 is 30 °C. Values are posted as plain integers.
 */
package com.cyreza.items.products;

import android.widget.SeekBar;

import com.cyreza.lib.LOG;
import com.cyreza.lib.models.DeviceBridgeModel;

import java.util.Locale;

public class ProductRadiatorSecureItem extends ProductRadiatorItem implements SeekBar.OnSeekBarChangeListener {

    public ProductRadiatorSecureItem(Object match, DeviceBridgeModel deviceModel) {
        super(match, deviceModel);
    }

    @Override
    public int valueToSliderInteger() {
        String prefval = getPropertyValue();
        int temp = 0;
        if(prefval.equals("---")) return 0;

        try {
            // Decimal values such as "21.5" are rounded to the nearest whole degree.
            temp = Math.round(Float.parseFloat(prefval));
            // "21.5" rounds to 22 and gives progress 17; text that does not parse returns 0.
            temp -= 5;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        LOG.PROPERTY("TEMPERATURE: " + temp);

        return temp;
    }

    @Override
    public String sliderIntegerToString() {
        return String.format(Locale.getDefault(),"%.1f%s", ( getSeekBar().getProgress() + 5f), "°C");
    }

    @Override
    public String sliderIntegerToValue(int progressvalue) {
        // Progress 17 posts "22", the inverse of valueToSliderInteger for whole degrees.
        return String.format(Locale.US,"%d", progressvalue + 5);
    }


    @Override
    public int getDefaultMax(){
        return 25;
    }

}
