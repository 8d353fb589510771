/*
 * Extends the text property but replaces every displayed and graph-formatted value with the "---"
 * placeholder, whatever the model holds.
 */
package com.cyreza.items.properties.base;

import com.cyreza.lib.models.PropertyModel;

/**
 * Property whose value is always shown as "---".
 */
public class PropertyNoneItem extends PropertyTextItem {

  public PropertyNoneItem(Object context, PropertyModel model) {
    super(context, model);
  }

  @Override
  public String getGraphFormattedValue(float value) {
    return "---";
  }

  @Override
  public String getGraphFormattedValue(float value, String unit) {
    return "---";
  }

  /**
   * Skips defaultCheck entirely, so no model field is read.
   */
  @Override
  public String getValue() {
    return "---";
  }

  @Override
  public String getValue(String value, boolean graph) {
    return "---";
  }

}
