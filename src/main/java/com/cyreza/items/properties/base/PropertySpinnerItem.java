/*
 * Binds a numbered option to a Spinner and posts the chosen value when an entry is picked. Spinner
 * positions are zero-based, while model values count from 1. previousSelection holds the last
 * position set by binding or confirmed by a successful send, and controlError returns the spinner
 * to it. While the selection is changed in code, the selection listener is detached and is only
 * reattached later through Spinner.post.
 */
package com.cyreza.items.properties.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.cyreza.general.BaseViewType;
import com.cyreza.history.activities.HistoryMultiLineChartActivity;
import com.cyreza.items.viewholders.property.PropertyNewViewHolder;
import com.cyreza.items.viewholders.property.PropertySpinnerViewHolder;
import com.cyreza.lib.LOG;
import com.cyreza.lib.conn.events.PropertyUpdateEvent;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.models.PropertyModel;

/**
 * Object representing spinner items and their related spinners.
 *
 * @see PropertyItem
 */
public class PropertySpinnerItem extends PropertyControllableItem implements AdapterView.OnItemSelectedListener {

  private Spinner mySpinner;
  private int previousSelection = 0;
  /**
   * Stays false until the first bind finishes; before then, onItemSelected sends nothing.
   */
  private boolean isInitiated = false;

  public PropertySpinnerItem(Object context, PropertyModel model) {
    super(context, model);
  }

  public void setSpinner(Spinner spinner) {
    this.mySpinner = spinner;
  }

  /**
   * Skips a null spinner or a position that is already selected. Otherwise it records the position
   * as previousSelection and disables the spinner during the change, re-enabling it only for
   * device status below 2.
   */
  public void setSelection(Spinner spinner, int position) {
    if (spinner != null && spinner.getSelectedItemPosition() != position) {
      previousSelection = position;
      spinner.setEnabled(false);
      spinner.setSelection(position, false);
      spinner.setEnabled(model.device.status < 2);
    }
  }

  /**
   * "3" gives position 2; non-numeric text gives 0, and "0" gives -1.
   */
  public int valueToSelection(String value) {
    int result;
    try {
      result = Integer.parseInt(value);
    } catch (NumberFormatException e) {
      return 0;
    }
    return result - 1;
  }

  /**
   * Position 2 becomes "3".
   */
  public String selectionToValue(int position) {
    return String.valueOf(position + 1);
  }

  @Override
  public void controlSuccess(View view) {
    LOG.D("Control success!");
    super.controlSuccess(view);
    // After a confirmed send, the current position becomes the restore point for later errors.
    previousSelection = ((Spinner) view).getSelectedItemPosition();
    // A second update event, built without the object id, follows the one already posted by super.
    BusProvider.getInstance().post(new PropertyUpdateEvent(model));
  }

  @Override
  public void controlError(View view) {
    LOG.D("Control error!");
    Spinner spinner = (Spinner) view;
    // The listener is removed so that the rollback below runs while no selection listener is set.
    spinner.setOnItemSelectedListener(null);
    setSelection(spinner, previousSelection);
    spinner.post(() -> spinner.setOnItemSelectedListener(PropertySpinnerItem.this));
    BusProvider.getInstance().post(new PropertyUpdateEvent(model));
  }

  @Override
  public void onBindViewHolder(PropertyNewViewHolder holder) {
    super.onBindViewHolder(holder);
    onBindViewHolder((PropertySpinnerViewHolder) holder);
  }

  public void onBindViewHolder(PropertySpinnerViewHolder holder) {
    holder.spinner.setEnabled(false);
    this.setSpinner(holder.spinner);
    holder.spinner.setOnItemSelectedListener(null);
    // getAdapter returns null in this class, which leaves the spinner without entries unless it is
    // overridden.
    holder.spinner.setAdapter(getAdapter());
    this.setSelection(holder.spinner, valueToSelection(model.value));
    // The listener is attached through post, after the selection set above.
    mySpinner.post(() -> mySpinner.setOnItemSelectedListener(PropertySpinnerItem.this));
    holder.text.setText(getValue());
    holder.spinner.setEnabled(model.device.status < 2);
    isInitiated = true;
  }

  @Override
  public int getViewType() {
    return BaseViewType.SPINNER.ordinal();
  }

  @Override
  public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
    if (isInitiated) {
      post(mySpinner, selectionToValue(position));
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> adapterView) {
  }

  @Override
  public Class getHistoryClass() {
    return HistoryMultiLineChartActivity.class;
  }

  @Override
  public Type getHistoryType() {
    return Type.SQUARE;
  }

  public ArrayAdapter<CharSequence> getAdapter() {
    return null;
  }

  @Override
  public int getIconStringId() {
    return com.cyreza.lib.core.R.string.bnx_sound;
  }

}
