package com.cyreza.items.properties.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cyreza.cards.cards.base.NativeCard;
import com.cyreza.general.DEVICE;
import com.cyreza.general.PROPERTY;
import com.cyreza.general.events.PropertyHistoryUnsupportedEvent;
import com.cyreza.history.activities.HistoryListActivity;
import com.cyreza.items.viewholders.property.PropertyNewViewHolder;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BRANDING;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.core.R;
import com.cyreza.lib.models.PropertyModel;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import java.lang.ref.WeakReference;

/**
 * Base class for every property.
 * Stores property model and prepares every view and object that takes part in displaying a property to the user.
 * Handles basic displaying of the property as well as updates to UI.
 * Also performs a lot of basic model checks to prevent displaying bad data to the user.
 * Includes functions for setting, getting and storing it's current value.
 */
public abstract class PropertyItem implements View.OnClickListener {

  /**
   * -1 means no explicit color, so getSetColor() falls back to getColor(). Opaque white
   * (0xFFFFFFFF) is also -1 as an int, so it cannot be told apart from unset.
   */
  public int color = -1;
  private String mObjectId;
  protected PropertyModel model;
  protected WeakReference<Context> mContext;

  /**
   * The first argument must be a NativeCard, whose context is used, or a Context. Anything else
   * throws ClassCastException. The context is held weakly, so getContext() can return null later.
   */
  public PropertyItem(Object mContext, PropertyModel model) {
    if (mContext instanceof NativeCard) {
      this.mContext = new WeakReference<>(((NativeCard) mContext).getContext());
    } else {
      this.mContext = new WeakReference<Context>((Context) mContext);
    }
    this.model = model;
  }

  public abstract int getViewType();

  public void setColor(int color) {
    this.color = color;
  }

  public int getSetColor() {
    if (color != -1) {
      return color;
    } else {
      return getColor();
    }
  }

  /**
   * Function for setting value of a property
   *
   * @param value value to be set
   */
  public void setModelValue(String value) {
    setModelValue(value, true);
  }

  /**
   * With save false, only the in-memory model changes.
   */
  public void setModelValue(String value, boolean save) {
    if (model != null) {
      model.value = value;
      if (save) { model.save(); }
    }
  }

  public int getPropertyId() {
    return model.property_id;
  }

  public int getDisplayType() {
    return model.displayType;
  }

  public Context getContext() { return mContext.get(); }

  public String getName() {
    return model.name;
  }

  public void onBindViewHolder(PropertyNewViewHolder holder) {
    holder.title.setText(getName());

    // The icon font depends on whether the icon string id is in BRANDING.BwIcons.
    if (BRANDING.BwIcons.contains(getIconStringId())) {
      LOG.I("onBindViewHolder() BRANDING.BwIcons.contains(getIconStringId())");
      CalligraphyUtils.applyFontToTextView(getContext(), holder.icon, "fonts/bw_font.ttf");
    } else {
      CalligraphyUtils.applyFontToTextView(getContext(), holder.icon, "fonts/bnx_font.ttf");
    }

    LOG.PROPERTY("onBindViewHolder() " + getClass().getSimpleName() + " " + model);
    holder.icon.setText(getIconStringId());
    holder.itemView.setOnClickListener(this);
  }

  public int getColor() {
    return ContextCompat.getColor(getContext(), R.color.text_87);
  }

  public int getColorSecondary() {
    return ContextCompat.getColor(getContext(), R.color.cyreza_green);
  }

  public int getIconStringId() {
    return R.string.bnx_ok;
  }

  /**
   * Overridable function to check if the property value can be shown and used in general.
   * This could be overridden to prevent property from showing at all
   */
  public boolean defaultCheck() {
    // status 2 means the device is not usable
    return mContext.get() != null && model != null && model.device != null && model.device.status != DEVICE.STATUS_UNREACHABLE && model.value.length() > 0;
  }

  /**
   * Function that is used for formatting value prior to adding it to the graph
   */
  public String getGraphFormattedValue(float value) {
    // graph is true, so the value is returned even when defaultCheck() fails.
    return getValue(String.valueOf(value), true);
  }

  /**
   * Function that is used for formatting value prior to adding it to the graph
   */
  public String getGraphFormattedValue(float value, String unit) {
    return getValue(String.valueOf(value), unit, true);
  }

  public String getModelValue() {
    if (model != null) {
      return model.value;
    } else {
      return "";
    }
  }

  /**
   * @return String containing value to be displayed
   */
  public String getValue() {
    // Returns "---" whenever defaultCheck() fails. PropertyControllableItem.post refuses to send
    // this placeholder.
    if (defaultCheck()) {
      return getValue(model.value);
    } else {
      return "---";
    }
  }

  /**
   * Catches NumberFormatException from subclass overrides of getValue(String, boolean) and shows
   * "---" instead.
   */
  public String getValue(String value) {
    try {
      return getValue(value, false);
    } catch (NumberFormatException e) {
      LOG.EXCEPTION(e);
      return "---";
    }
  }

  public String getValue(float value) {
    try {
      return getValue(String.valueOf(value), false);
    } catch (NumberFormatException e) {
      LOG.EXCEPTION(e);
      return "---";
    }
  }

  /**
   * Main function used in the getValue() function
   *
   * @param graph when true, the value is returned even if defaultCheck() fails
   */
  public String getValue(String value, boolean graph) {
    return defaultCheck() || graph ? value : "---";
  }

  public String getValue(String value, String unit, boolean graph) {
    return defaultCheck() || graph ? value : "---";
  }

  /**
   * Text that cannot be parsed gives 0, which is indistinguishable from a real zero.
   */
  public float getFloatValue(String value) {
    try {
      return Float.parseFloat(value);
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  public void postHistoryUnsupportedEvent() {
    BusProvider.getInstance().post(new PropertyHistoryUnsupportedEvent(model.name, getIconStringId()));
  }

  @Override
  public void onClick(View view) {
    // History is opened unless displayType is -1 or equals PROPERTY.getDisplayType(TYPE.NONE). For those,
    // an unsupported event is posted instead.
    if (model.displayType != -1 && model.displayType != PROPERTY.getDisplayType(PROPERTY.TYPE.NONE)) {
      LOG.HISTORY("onClick()::openHistory()");
      LOG.HISTORY("Property: " + model.property_id);
      LOG.HISTORY("Property->Device->ID: " + model.device.device_id);
      LOG.HISTORY("Device_ID: " + model.device.device_id);
      LOG.HISTORY("DisplayType: " + model.displayType);
      Intent historyIntent = new Intent(mContext.get(), getHistoryClass());
      // Each extra is passed as a one-element int array.
      historyIntent.putExtra("DisplayType", new int[]{model.displayType});
      historyIntent.putExtra("Device_ID", new int[]{model.device.device_id});
      historyIntent.putExtra("Property_ID", new int[]{model.property_id});
      getContext().startActivity(historyIntent);
    } else {
      postHistoryUnsupportedEvent();
    }
  }

  public Class getHistoryClass() {
    return HistoryListActivity.class;
  }

  public Type getHistoryType() {
    return Type.LIST;
  }

  public String getObjectId() {
    return mObjectId;
  }

  public void setObjectId(String mObjectId) {
    this.mObjectId = mObjectId;
  }

  public PropertyModel getModel() {
    return model;
  }

  @Override
  public String toString() {
    // Dereferences model, so it must only be called when a model is set.
    return getClass().getSimpleName() + " name: " + getName() + ", propId: " + getPropertyId() + ", model: " + model.toString() + ", historyType: " + getHistoryType();
  }


  public boolean shouldExtendGraph() {
    return PROPERTY.EXTEND_PROPERTY_GRAPH(getDisplayType());
  }

  public enum Type {
    LIST, LINE, SQUARE
  }

}
