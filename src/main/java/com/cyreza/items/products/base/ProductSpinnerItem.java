/*
 * Binds a property to a drop-down list whose 1-based value selects a 0-based entry. initData
 * detaches the listener, installs the adapter from getAdapter and applies the stored value, then
 * re-attaches this item as listener in a later post. setSelection changes the entry while the
 * spinner is briefly disabled and then re-enables it according to device status. setEnabled
 * switches to the main thread when called from elsewhere.
 */
package com.cyreza.items.products.base;

import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.cyreza.general.BaseViewType;
import com.cyreza.general.objects.viewholders.DataViewHolderSpinner;
import com.cyreza.items.ProductItem;
import com.cyreza.lib.models.DeviceBridgeModel;

public class ProductSpinnerItem extends ProductItem<DataViewHolderSpinner> implements AdapterView.OnItemSelectedListener {


    /*============================================================================================
     *    VARIABLES
     *===========================================================================================*/
    protected int previousSelection = 0;
    /**
     * Holds the spinner bound last by initData, used to re-attach the listener once the queued
     * work has run.
     */
    protected Spinner mySpinner;

    protected boolean isInitiated = false;

    /*============================================================================================
     *    CONSTRUCTOR
     *===========================================================================================*/
    public ProductSpinnerItem(Object ViewModel, DeviceBridgeModel deviceModel) {
        super(ViewModel, deviceModel);
    }

    @Override
    public void updateView() {

    }

    public void setEnabled(final boolean val) {
        if (getBaseViewHolder() != null) {
            // Off the main thread, the call re-posts itself to the spinner, which then takes the
            // main-thread branch.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ((DataViewHolderSpinner) getBaseViewHolder()).spinner.setEnabled(val);
            } else {
                ((DataViewHolderSpinner) getBaseViewHolder()).spinner.post(() -> setEnabled(val));
            }
        }
    }

    public void setSelection(Spinner spinner, int position) {
        // Does nothing when the spinner is null or already shows this position, so repeated values
        // cause no work.
        if (spinner != null && spinner.getSelectedItemPosition() != position) {
            previousSelection = position;

            spinner.setEnabled(false);
            // Passing false selects the entry without animation.
            spinner.setSelection(position, false);

            spinner.setEnabled(getDeviceModel().status < 2);
        }
    }

    public void initSelection(Spinner spinner) {
        // Stored values count from 1, so "3" selects index 2. A non-numeric value throws
        // NumberFormatException.
        setSelection(spinner, Integer.parseInt(getPropertyModel().value) - 1);
    }

    @Override
    public void initData(DataViewHolderSpinner holder) {
        super.initData(holder);

        mySpinner = holder.spinner;
        // The listener is removed before the adapter and the first selection are set, so setup
        // does not report them as a user choice.
        holder.spinner.setOnItemSelectedListener(null);

        ArrayAdapter<CharSequence> adapter = getAdapter();
        adapter.setDropDownViewResource(com.cyreza.dashboard.R.layout.spinner_dropdown_item);
        holder.spinner.setAdapter(adapter);

        initSelection(holder.spinner);

        // Re-attached in a post, so it only runs after the selection work queued on the spinner
        // has been handled.
        mySpinner.post(() -> mySpinner.setOnItemSelectedListener(ProductSpinnerItem.this));
        isInitiated = true;
    }

    public ArrayAdapter<CharSequence> getAdapter() {
        // initData calls setDropDownViewResource on this result, so it must not be null for
        // initData to work.
        return null;
    }

    public View getControlView() {
        if (getBaseViewHolder() != null) {
            return ((DataViewHolderSpinner) getBaseViewHolder()).spinner;
        }
        return null;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    public int getViewType() {
        return BaseViewType.SPINNER.ordinal();
    }
}
