/*
 * Shows a property value as a 0–10 slider and sends the user's new position back as a property
 * value. initData sets the range, tints the slider on older Android versions and attaches this
 * item as the listener. updateView turns the stored value into a position. onStartTrackingTouch
 * records the position at touch start, and onStopTrackingTouch posts a new value only when the
 * position changed, then disables the slider. ControlSuccess and ControlError re-enable it
 * according to device status, and ControlError also restores the recorded start position. Every
 * view change runs on the main thread, either directly or posted to the seekbar.
 */
package com.cyreza.items.products.base;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyreza.general.BaseViewType;
import com.cyreza.general.events.TrackingStartedEvent;
import com.cyreza.general.events.TrackingStoppedEvent;
import com.cyreza.general.objects.viewholders.DataViewHolderSeekBar;
import com.cyreza.items.ProductItem;
import com.cyreza.items.controllers.SeekBarController;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.models.DeviceBridgeModel;

public class ProductSliderItem<HOLDER extends DataViewHolderSeekBar> extends ProductItem<HOLDER> implements SeekBar.OnSeekBarChangeListener, SeekBarController {

    /*============================================================================================
     *    VARIABLES
     *===========================================================================================*/
    private int max = 10;

    /**
     * Set to true in onStopTrackingTouch just before the change is posted.
     */
    protected boolean currentUser = false;
    /**
     * Progress at touch start. onStopTrackingTouch compares against it, and ControlError restores
     * it when posting fails.
     */
    private int startValue = 0;

    /*============================================================================================
     *    CONSTRUCTOR
     *===========================================================================================*/
    public ProductSliderItem(Object ViewModel, DeviceBridgeModel deviceModel) {
        super(ViewModel, deviceModel);
    }

    @Override
    public void setEnabled(final boolean val) {
        if (getBaseViewHolder() != null && ((DataViewHolderSeekBar) getBaseViewHolder()).seekBar != null && getContext() != null) {

            // Chosen before the thread check so that both branches apply the same colour: text_87
            // when enabled, text_22 when disabled.
            final int textColor = ContextCompat.getColor(getContext(), ((val) ? com.cyreza.lib.core.R.color.text_87 : com.cyreza.lib.core.R.color.text_22));

            // Android views may only be changed on the main thread, so a call from another thread
            // is posted to the seekbar instead.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ((DataViewHolderSeekBar) getBaseViewHolder()).seekBar.setEnabled(val);
                ((DataViewHolderSeekBar) getBaseViewHolder()).seekBar.setAlpha(val ? 1f : 0.6f);
                ((DataViewHolderSeekBar) getBaseViewHolder()).seekBarText.setTextColor(textColor);
            } else {
                ((DataViewHolderSeekBar) getBaseViewHolder()).seekBar.post(() -> {
                    ((DataViewHolderSeekBar) getBaseViewHolder()).seekBar.setEnabled(val);
                    ((DataViewHolderSeekBar) getBaseViewHolder()).seekBar.setAlpha(val ? 1f : 0.6f);
                    ((DataViewHolderSeekBar) getBaseViewHolder()).seekBarText.setTextColor(textColor);
                });
            }
        }
    }

    @Override
    public void initData(HOLDER holder) {
        // The range is set before super.initData because SeekBar clamps progress to its max, so
        // the 0–10 range must exist before any progress is applied.
        holder.seekBar.setMax(getDefaultMax());

        // Only API levels from Jelly Bean up to, but not including, Lollipop get the primary
        // colour drawn over the thumb and track with SRC_ATOP.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            final int color = ContextCompat.getColor(getContext(), com.cyreza.lib.core.R.color.colorPrimary);
            final PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);

            holder.seekBar.getThumb().setColorFilter(colorFilter);
            holder.seekBar.getProgressDrawable().setColorFilter(colorFilter);
        }
        super.initData(holder);
        // enable or disable the seekbar depending on the device status
        setEnabled(getDeviceModel().status < 2);
        // set change listener
        getSeekBar().setOnSeekBarChangeListener(this);
    }

    public void setMax(int newMax) {
        this.max = newMax;
    }

    public int getMax() {
        return max;
    }

    /**
     * Progress runs from 0 to 10, and each step is worth 10 in the property value.
     */
    public int getDefaultMax() { // 0 - 10
        return 10;
    }

    @Override
    public int getLayoutId() {
        return com.cyreza.dashboard.R.layout.card_list_item_product_seekbar;
    }

    /**
     * Integer division drops the units digit, so "57" becomes 5 and "99" is special-cased to 10. A
     * value that is not a number throws NumberFormatException, which updateView catches.
     */
    public int valueToSliderInteger() {
        LOG.PROPERTY_VERBOSE("PRODUCT SLIDER ITEM");

        // "99" maps to the full slider position.
        if(!getPropertyModel().value.equals("99")) return Integer.parseInt(getPropertyModel().value) / 10;
        else return 10;
    }

    public String sliderIntegerToString() {

        // Progress 7 shows as "70%". onProgressChanged calls this, so the label follows both
        // dragging and programmatic changes.
        return getSeekBar().getProgress() * 10 + "%";
    }

    public String sliderIntegerToValue(int intVal) {
        // The inverse mapping: 4 becomes "40" and 10 becomes "99". A value of "57" therefore comes
        // back as "50" after a round trip.
        return intVal == 10 ? "99" : Integer.toString(intVal * 10);
    }

    public SeekBar getSeekBar() {
        if (getBaseViewHolder() != null) {
            return ((DataViewHolderSeekBar) getBaseViewHolder()).seekBar;
        }
        return null;
    }

    public TextView getSeekBarText() {
        if (getBaseViewHolder() != null) {
            return ((DataViewHolderSeekBar) getBaseViewHolder()).seekBarText;
        }
        return null;
    }

    private void updateViews(SeekBar bar, TextView text, int progress) {
        // Status values below 2 keep the slider usable, the same rule applied in initData and
        // after each control result.
        bar.setEnabled(getDeviceModel().status < 2);
        bar.setProgress(progress);

        // When defaultCheck() fails, the position is still set but the label reads "---" instead
        // of a percentage.
        if (defaultCheck()) text.setText(sliderIntegerToString());
        else text.setText("---");
    }

    @Override
    public void updateView() {
        SeekBar bar = getSeekBar();
        TextView text = getSeekBarText();

        if (bar != null) {
            try {
                // Parsed on the calling thread, so a bad value ends in the catch block before
                // anything is posted.
                final int progress = valueToSliderInteger();

                if (Looper.myLooper() == Looper.getMainLooper()) {
                    updateViews(bar, text, progress);
                } else {
                    bar.post(() -> updateViews(bar, text, progress));
                }
            } catch (NumberFormatException e) {
                // An unparseable value resets the slider to 0 and shows "---".
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    bar.setProgress(0);
                    text.setText("---");
                } else {
                    bar.post(() -> {
                        bar.setProgress(0);
                        text.setText("---");
                    });
                }
            } catch (NullPointerException e) {
                LOG.E("Seekbar NullPointerException.");
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (getSeekBarText() != null) getSeekBarText().setText(sliderIntegerToString());
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        startValue = seekBar.getProgress();

        LOG.PROPERTY_VERBOSE("SEEKBAR START VALUE: " + startValue);
        BusProvider.getInstance().post(new TrackingStartedEvent());
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        LOG.PROPERTY_VERBOSE("ON STOPT RACKING TOUCH");

        // Releasing at the start position sends nothing, so a tap without a drag creates no
        // request.
        if (seekBar.getProgress() != startValue) {
            currentUser = true;
            useSeekbar();
        }
        BusProvider.getInstance().post(new TrackingStoppedEvent());
    }

    // posts the current progress as property value
    public void useSeekbar() {
        postProperty(sliderIntegerToValue(this.getSeekBar().getProgress()));
        // Disabled until ControlSuccess or ControlError re-enables it, which blocks a second
        // change while the first is pending.
        setEnabled(false);
    }

    @Override
    protected void ControlError() {
        super.ControlError();

        LOG.E("ProductSliderItem::ControlError");
        // reset value
        setEnabled(getDeviceModel().status < 2);

        // Posted even on the main thread, so the reset runs after work already queued on the
        // seekbar, such as the post from setEnabled.
        getSeekBar().post(() -> {
            getSeekBar().setProgress(startValue);
            getSeekBar().refreshDrawableState();
            getSeekBar().invalidate();
        });
    }

    @Override
    protected void ControlSuccess() {
        super.ControlSuccess();
        setEnabled(getDeviceModel().status < 2);
    }

    public int getViewType() {
        return BaseViewType.SEEKBAR.ordinal();
    }
}
