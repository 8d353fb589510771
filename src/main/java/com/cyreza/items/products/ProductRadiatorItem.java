/*
 * Maps a radiator's wanted value to slider progress and back. Progress 24 is the centre, each step
 * is 5 in the value's low byte, and posted values have the 0x100 bit set. The shown temperature is
 * progress / 2 + 8 °C.
 */
package com.cyreza.items.products;

import com.cyreza.general.DEVICE;
import com.cyreza.general.objects.viewholders.DataViewHolderSeekBar;
import com.cyreza.items.products.base.ProductSliderItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.DeviceBridgeModel;

import java.util.Locale;

public class ProductRadiatorItem<HOLDER extends DataViewHolderSeekBar> extends ProductSliderItem<HOLDER> {

    public ProductRadiatorItem(Object match, DeviceBridgeModel deviceModel) {
        super(match, deviceModel);
    }

    // The low byte of the value is a signed offset in steps of 5 around slider position 24
    @Override
    public int valueToSliderInteger() {
        LOG.PROPERTY("VALUE TO SLIDER INTEGER");
        String prefval = getPropertyValue();
        int temp = 0;
        if(prefval.equals("---")) return 0;

        try {
            temp = (int) Double.parseDouble(prefval);
            temp = (temp &0xFF);
            // Bytes 128 to 255 are negative offsets: "246" gives 246 - 256 = -10, then -10 / 5 +
            // 24 = 22. "266" masks to 10 and gives 26.
            if(temp >= 128){
                temp -= 256;
            }
            temp = temp / 5;
            temp += 24;
        } catch (NumberFormatException e) {
            return 0;
        }

        return temp;
    }

    @Override
    public String getPropertyValue() {
        if(defaultCheck()){
            return getPropertyModel().wanted;
        } else {
            return "---";
        }
    }

    @Override
    public boolean defaultCheck() {
        // False when either model is missing, the device is unreachable or no wanted value is
        // stored; getPropertyValue then returns "---".
        return !(getDeviceModel() == null || getPropertyModel() == null || getDeviceModel().status == DEVICE.STATUS_UNREACHABLE || getPropertyModel().wanted.length() <=0);
    }

    @Override
    public void setPropertyModelValue(String value) {
        if(getPropertyModel() != null) {
            LOG.RADIATOR("SET PROPERTY MODEL VALUE: " + value);
            getPropertyModel().wanted = value;
            getPropertyModel().save();
        }
    }


    @Override
    public String sliderIntegerToString() {
            // Progress 24 reads as 24 / 2 + 8 = 20.0 °C.
            return String.format(Locale.getDefault(),"%.1f%s", (getSeekBar().getProgress() /2.0d)+8, "°C");
    }

    @Override
    public String sliderIntegerToValue(int progressvalue) {
        int out = (progressvalue-24)*5;
        // Negative offsets wrap into the low byte: progress 22 gives -10, then 246, and adding 256
        // makes "502", which valueToSliderInteger reads back as 22.
        if (out < 0) out += 256;
        out +=256;
        return  String.format(Locale.US,"%d", out);
    }

    @Override
    public int getDefaultMax(){
        return 40;
    }

}
