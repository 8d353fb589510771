/*
 * Radiator slider whose posted value also carries a mode flag held in statusval, either 0x200 for
 * manual override or 0x100 for schedule override. updateStatus re-reads the flag from the stored
 * value after each view update and after each control success or error, then swaps the mode icon
 * on the UI thread. Tapping the icon opens a popup menu, and picking a mode sets statusval and the
 * icon. sliderIntegerToValue ORs statusval into the low-byte encoding the base radiator class
 * uses.
 */
package com.cyreza.items.products;

import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;

import com.cyreza.dashboard.R;
import com.cyreza.general.BaseViewType;
import com.cyreza.general.objects.viewholders.DataViewHolderRadiator;
import com.cyreza.lib.models.DeviceBridgeModel;

import java.util.Locale;

/**
 * Radiator slider with a popup menu to choose between manual and schedule override mode.
 */

public class ProductRadiatorHeatingControlItem extends ProductRadiatorItem<DataViewHolderRadiator> implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    ImageView seekbarIcon;
    /**
     * Set to 0 when the stored value is not a whole number, so no flag bits are added in that
     * case.
     */
    int statusval = 0;

    public ProductRadiatorHeatingControlItem(Object match, DeviceBridgeModel deviceModel) {
        super(match, deviceModel);
    }

    @Override
    public void setEnabled(final boolean val) {
        super.setEnabled(val);

        if(seekbarIcon != null) {
            // Views may only be changed on the main thread, so calls from other threads post the
            // icon change to it.
            if(Looper.myLooper() == Looper.getMainLooper()){
                seekbarIcon.setEnabled(val);
                seekbarIcon.setAlpha(val ? 1.0f : 0.3f);
            } else {
                seekbarIcon.post(new Runnable() {
                    @Override
                    public void run() {
                        seekbarIcon.setEnabled(val);
                        seekbarIcon.setAlpha(val ? 1.0f : 0.3f);
                    }
                });
            }
        }
    }

    @Override
    public void initData(DataViewHolderRadiator viewHolder) {
        // The icon is stored before super.initData runs, so anything that call triggers already
        // finds it.
        seekbarIcon = viewHolder.seekbar_icon;
        this.seekbarIcon.setOnClickListener(this);
        super.initData(viewHolder);
    }

    // Bit 0x200 of the value marks manual override, otherwise schedule override
    public void updateStatus() {
        try {
            // Integer.parseInt rejects "---" and decimal text; both land in the catch and clear
            // statusval.
            if((Integer.parseInt(this.getPropertyValue()) & 0x200) == 0x200){
                statusval = 0x200;
                if(seekbarIcon != null) seekbarIcon.post(new Runnable() {
                    @Override
                    public void run() {
                        seekbarIcon.setImageResource(R.drawable.ic_radiator_manual_override);
                    }
                });
            } else {
                statusval = 0x100;
                if(seekbarIcon != null) seekbarIcon.post(new Runnable() {
                    @Override
                    public void run() {
                        seekbarIcon.setImageResource(R.drawable.ic_radiator_schedule_override);
                    }
                });
            }
        } catch(NumberFormatException ex){
            statusval = 0;
        }
    }

    //Override setting value To add status value!!
    @Override
    public String sliderIntegerToValue(int progressvalue) {
        // Progress 26 in manual mode gives (26 - 24) * 5 = 10, then 10 | 0x200 = 522. Progress 22
        // gives -10, which is wrapped to 246 by adding 256.
        int out = (progressvalue-24)*5;
        if (out < 0) out += 256;
        out |= statusval;
        return  String.format(Locale.US,"%d", out);
    }

    @Override
    public void updateView() {
        super.updateView();
        updateStatus();
    }

    @Override
    public void onClick(View v) {
        final PopupMenu modemenu = new PopupMenu(getContext(),v);
        modemenu.getMenuInflater().inflate(R.menu.property_setpoint_mode, modemenu.getMenu());
        modemenu.setOnMenuItemClickListener(this);
        modemenu.show();
    }

    @Override
    protected void ControlSuccess() {
        super.ControlSuccess();
        // Re-reading the stored value keeps statusval and the icon in step with it after every
        // control attempt, whether it succeeds or fails.
        updateStatus();
    }

    @Override
    protected void ControlError() {
        super.ControlError();
        updateStatus();
    }

    public void setSeekbarIcon(int icon){
        if(seekbarIcon != null)seekbarIcon.setImageResource(icon);
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()){
            case R.id.mode_manual: statusval = 0x200; setSeekbarIcon(R.drawable.ic_radiator_manual_override); break;
            case R.id.mode_schedule: statusval = 0x100; setSeekbarIcon(R.drawable.ic_radiator_schedule_override); break;
            default: break;
        }

        // statusval is set before useSeekbar, so any value sliderIntegerToValue builds from then
        // on carries the chosen mode.
        useSeekbar();
        return true;
    }

   @Override
    public int getViewType() {
        // This is an enum ordinal, so it shifts if the constants of BaseViewType are reordered.
        return BaseViewType.HEATING_CONTROL.ordinal();
    }


    @Override
    public int getDefaultMax(){
        return 40;
    }

    @Override
    public int getLayoutId(){
        return R.layout.card_list_item_product_heating_controller;
    }

}
