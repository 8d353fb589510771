/*
 * Review row with a dropdown of fixed strings whose chosen index lives in the item. Each bind
 * builds a fresh adapter from the constructor's context and array and restores the stored
 * selection. It then either disables the spinner under the BRANDING flag or listens for picks,
 * which update the index and go to the listener.
 */
package com.cyreza.wizard.review.items;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.cyreza.dashboard.R;
import com.cyreza.lib.core.BRANDING;
import com.cyreza.wizard.review.listeners.ReviewSpinnerItemListener;
import com.cyreza.wizard.review.viewholders.ReviewItemViewHolder;
import com.cyreza.wizard.review.viewholders.ReviewSpinnerItemViewHolder;

public class ReviewSpinnerItem extends ReviewItem implements AdapterView.OnItemSelectedListener {

    private String[] array;
    private Context context;
    /**
     * Index into array that must be in range when bound. onItemSelected keeps it current, so a
     * rebind shows the user's last pick.
     */
    private int selection;
    ReviewSpinnerItemListener listener;

    public ReviewSpinnerItem(Context context, String title, String[] array, int selection, ReviewSpinnerItemListener listener) {
        super(title);
        this.context = context;
        this.array = array;
        this.selection = selection;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ReviewItemViewHolder holder) {
        onBindViewHolder((ReviewSpinnerItemViewHolder)holder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wizard_review_spinner_row_selection;
    }

    public void onBindViewHolder(ReviewSpinnerItemViewHolder holder) {
        super.onBindViewHolder(holder);
        Spinner mSpinner = holder.mSpinner;
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, array);
        mSpinner.setAdapter(adapter);

        mSpinner.setSelection(selection);
        if(BRANDING.brabantwater) {
            mSpinner.setEnabled(false);
        }else{
            mSpinner.setOnItemSelectedListener(this);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Example: picking the third string stores 2 and reports onSelection(2).
        selection = position;
        if(listener != null)listener.onSelection(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
