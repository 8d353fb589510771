/*
 * Shows a dimmer level on a ten-step SeekBar and sends the user's new level through post. Model
 * values are percent strings: the slider shows value/10 and sends progress*10, with the top step
 * mapped to "99". startValue records the position at the start of a drag, so onStopTrackingTouch
 * can skip unchanged drags and controlError can put the slider back. The bar is disabled while a
 * send is pending. The callbacks re-enable it only when the device status is below 2 and the
 * property is primary.
 */
package com.cyreza.items.properties.base;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyreza.general.BaseViewType;
import com.cyreza.general.events.TrackingStartedEvent;
import com.cyreza.general.events.TrackingStoppedEvent;
import com.cyreza.history.activities.HistoryMultiLineChartActivity;
import com.cyreza.items.viewholders.property.PropertyNewViewHolder;
import com.cyreza.items.viewholders.property.PropertySeekBarViewHolder;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.models.PropertyModel;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Object representing seekbar property dimmer and its appropriate seekbar
 *
 * @see PropertyItem
 */
public class PropertySeekBarItem extends PropertyControllableItem implements SeekBar.OnSeekBarChangeListener {

  /**
   * Number of steps given to the bar through setMax; the value conversions below use a fixed 10
   * regardless of it.
   */
  private int max = 10;
  /**
   * Slider position when the current drag began; controlError restores it.
   */
  private int startValue = 0;
  /**
   * Weak link to the bound label, so progress changes can update it without holding the view.
   */
  private WeakReference<TextView> textRef;

  public PropertySeekBarItem(Object mContext, PropertyModel model) {
    super(mContext, model);
  }

  public int getDefaultMax() {
    return max;
  }

  @Override
  public String getName() {
    // A model named "switch", in any letter case, gets the localized switch_property label; any
    // other name is used as given.
    int resId = getNameRes(model);
    return resId > 0 ? getContext().getString(resId) : super.getName();
  }

  public static int getNameRes(PropertyModel model) {
    return "switch".equals(model.name.toLowerCase()) ? com.cyreza.dashboard.R.string.switch_property : -1;
  }

  @Override
  public void onBindViewHolder(PropertyNewViewHolder holder) {
    super.onBindViewHolder(holder);
    onBindViewHolder((PropertySeekBarViewHolder) holder);
  }

  public void onBindViewHolder(PropertySeekBarViewHolder holder) {
    textRef = new WeakReference<TextView>(holder.text);
    LOG.PROPERTY_VERBOSE("onBindViewHolder() " + model + "");
    // Only a primary property on a device with status below 2 can be dragged.
    holder.seekBar.setEnabled(model.device.status < 2 && model.primary);
    holder.seekBar.setMax(getMax());
    if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT < 21) {
      int cyrezaGreen = ContextCompat.getColor(mContext.get(), com.cyreza.lib.core.R.color.cyreza_green);
      PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(cyrezaGreen, PorterDuff.Mode.SRC_ATOP);
      holder.seekBar.getProgressDrawable().setColorFilter(colorFilter);
      holder.seekBar.getThumb().setColorFilter(colorFilter);
    }
    updateViews(holder.seekBar, holder.text, valueToSliderInteger());
    holder.seekBar.setOnSeekBarChangeListener(this);
  }

  public void setMax(int max) {
    this.max = max;
  }

  public int getMax() {
    return max;
  }

  /**
   * Converts the model's percent to a step by integer division: "47" gives 4 and "100" gives 10.
   * Text that is not an integer, such as "47.5", gives 0.
   */
  public int valueToSliderInteger() {
    try {
      // "99" is the device's maximum dim level and maps to the last slider step
      return model.value.equals("99") ? 10 : Integer.parseInt(model.value) / 10;
    } catch (NumberFormatException e) {
      return 0;
    }

  }

  /**
   * Progress 4 gives "40%"; the digits follow the default locale.
   */
  public String sliderIntegerToString(SeekBar seekBar) {
    return String.format("%d%%", seekBar.getProgress() * 10);
  }

  /**
   * Inverse of valueToSliderInteger except at the top: step 10 sends "99", while step 5 sends
   * "50".
   */
  public String sliderIntegerToValue(int progress) {
    return progress == 10 ? "99" : String.format(Locale.US, "%d", progress * 10);
  }

  /**
   * Rounds to a whole percent, so "42.6" gives "43%", and text that fails to parse is shown as
   * "0%" after its stack trace is printed. With graph true, the defaultCheck result is ignored.
   */
  @Override
  public String getValue(String value, boolean graph) {
    if (!defaultCheck() && !graph)
      return "---";
    double result = 0.0;
    try {
      result = Double.parseDouble(value);
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    return String.format(Locale.getDefault(), "%.0f%s", result, "%");
  }

  /**
   * Re-applies the enabled rule, then shows the percent only when defaultCheck passes, and "---"
   * otherwise.
   */
  private void updateViews(SeekBar seekBar, TextView text, int progress) {
    seekBar.setEnabled(model.device.status < 2 && model.primary);
    seekBar.setProgress(progress);
    if (defaultCheck()) {
      text.setText(sliderIntegerToString(seekBar));
    } else {
      text.setText("---");
    }
  }

  /**
   * Fires for user drags and for setProgress calls alike, which keeps the label in step with the
   * bar.
   */
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (textRef != null && textRef.get() != null) {
      textRef.get().setText(sliderIntegerToString(seekBar));
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    startValue = seekBar.getProgress();
    BusProvider.getInstance().post(new TrackingStartedEvent());
  }

  /**
   * A drag that ends where it started sends nothing; TrackingStoppedEvent is posted in either
   * case, pairing with TrackingStartedEvent.
   */
  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    if (seekBar.getProgress() != startValue) {
      useSeekbar(seekBar);
    }
    BusProvider.getInstance().post(new TrackingStoppedEvent());
  }

  /**
   * Disables the bar so no second drag can start before the send finishes; controlSuccess or
   * controlError enables it again.
   */
  public void useSeekbar(SeekBar seekBar) {
    seekBar.setEnabled(false);
    post(seekBar, sliderIntegerToValue(seekBar.getProgress()));
  }

  @Override
  public void controlSuccess(View view) {
    super.controlSuccess(view);
    view.setEnabled(model.device.status < 2 && model.primary);
  }

  /**
   * The view must be the SeekBar that was posted. Widget changes are made directly on the main
   * thread and are otherwise queued to it with post.
   */
  @Override
  public void controlError(View view) {
    super.controlError(view);
    SeekBar seekBar = (SeekBar) view;
    if (Looper.myLooper() == Looper.getMainLooper()) {
      view.setEnabled(model.device.status < 2 && model.primary);
      seekBar.setProgress(startValue);
    } else {
      seekBar.post(() -> {
        seekBar.setEnabled(model.device.status < 2 && model.primary);
        seekBar.setProgress(startValue);
      });
    }
  }

  public static int getIcon() {
    return com.cyreza.lib.core.R.string.bnx_slider;
  }

  @Override
  public int getIconStringId() {
    return getIcon();
  }

  @Override
  public int getViewType() {
    return BaseViewType.SEEKBAR.ordinal();
  }

  @Override
  public Class getHistoryClass() {
    return HistoryMultiLineChartActivity.class;
  }

  @Override
  public Type getHistoryType() {
    return Type.SQUARE;
  }

}
