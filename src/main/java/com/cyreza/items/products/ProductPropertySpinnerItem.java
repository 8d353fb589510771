/*
 * Every spinner call goes through one cached PropertySpinnerItem: it supplies the adapter, maps
 * the stored value to a starting index and maps a picked index back to the value to post.
 */
package com.cyreza.items.products;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.cyreza.general.PROPERTY;
import com.cyreza.items.products.base.ProductSpinnerItem;
import com.cyreza.items.properties.base.PropertySpinnerItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.DeviceBridgeModel;

/**
 * Product item shown as a Spinner, backed by the product's primary spinner property.
 * Selecting a spinner option posts the matching property value.
 */
public class ProductPropertySpinnerItem extends ProductSpinnerItem {

    private PropertySpinnerItem mainProperty;

    public ProductPropertySpinnerItem(Object match, DeviceBridgeModel deviceModel){
        super(match, deviceModel);
        LOG.D("ProductPropertySpinnerItem: " + deviceModel.toString());
    }

    public PropertySpinnerItem getMainProperty(){
        // Built once on first use and kept, so the adapter, the initial index and the posted
        // values all come from the same object. The cast expects the property made for
        // "primaryProperty" to be a spinner property.
        if(mainProperty == null){
            mainProperty = (PropertySpinnerItem)PROPERTY.newProperty(getContext(),getParentCard(),getPropertyModel(),"primaryProperty");
        }
        return mainProperty;
    }

    @Override
    public ArrayAdapter<CharSequence> getAdapter() {
        LOG.PROPERTY("SPINNER::getAdapter");
        return getMainProperty().getAdapter();
    }

    @Override
    public void initSelection(Spinner spinner) {
        setSelection(spinner, getMainProperty().valueToSelection(getMainProperty().getModelValue()));
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Selection events that arrive while isInitiated is false post nothing.
        if(isInitiated) {
            postProperty(getMainProperty().selectionToValue(position));
        }
    }

    @Override
    protected void ControlError() {
        LOG.D("Control error!");

        // Puts the spinner back on previousSelection after a failed post.
        setSelection(mySpinner, previousSelection);
    }

    @Override
    public String getPropertyValue(String style, boolean isList) {
        if(defaultCheck()) {
            return getMainProperty().getValue();
        } else {
            // When defaultCheck fails, list views get "---" and other views get an empty string.
            return isList ? "---" : "";
        }
    }
}
