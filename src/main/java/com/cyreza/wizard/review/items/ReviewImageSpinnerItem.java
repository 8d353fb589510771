/*
 * Image review row that, when tapped, opens a dialog grid of product images built from a list of
 * ids. A tap notifies the listener and builds a four-column GridView over the list. The dialog is
 * kept, so a grid pick can load the matching library URL into the row's image, report the position
 * and close the dialog.
 */
package com.cyreza.wizard.review.items;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import com.cyreza.general.DEVICE;
import com.cyreza.general.adapters.ProductImageAdapter;
import com.cyreza.lib.CONNECTIONS;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.R;
import com.cyreza.wizard.review.listeners.ReviewSpinnerItemListener;
import com.cyreza.wizard.review.viewholders.ReviewImageItemViewHolder;

import java.util.List;

public class ReviewImageSpinnerItem extends ReviewImageItem implements View.OnClickListener, AdapterView.OnItemClickListener {

    AlertDialog dialog;
    /**
     * Image ids; the grid adapter and the position lookup in setSelection both index this same
     * list.
     */
    List<Integer> array;
    ReviewSpinnerItemListener listener;

    public ReviewImageSpinnerItem(String title, List<Integer> array, String url, ReviewSpinnerItemListener listener) {
        super(title, url);

        this.array = array;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return com.cyreza.dashboard.R.layout.wizard_review_row_image_selection;
    }

    @Override
    public void onBindViewHolder(ReviewImageItemViewHolder holder) {
        // Overrides the parent's typed bind, so the parent's generic bind also reaches this one
        // and the row gets its click listener.
        super.onBindViewHolder(holder);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        LOG.WIZARD("ON CLICK REVIEWSPINNER");
        if(listener != null)listener.onClick();

        // change imageview selection on click
        GridView imageGrid = new GridView(imageView.getContext());
        imageGrid.setAdapter(new ProductImageAdapter(imageView.getContext(), array));
        imageGrid.setNumColumns(4);
        imageGrid.setOnItemClickListener(this);

        AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(imageView.getContext(), R.style.CustomDialogTheme);
        dialogbuilder.setView(imageGrid);
        dialogbuilder.setCancelable(true);
        dialogbuilder.setTitle(v.getContext().getText(com.cyreza.dashboard.R.string.select_an_image));
        dialog = dialogbuilder.show();
    }

    public void setSelection(int position){
        // get the library url
        this.url = DEVICE.getImageUrl(imageView.getContext(), array.get(position));

        // change imageview selection on choice
        CONNECTIONS.LoadImage(url, imageView);
        if(listener != null)listener.onSelection(position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LOG.WIZARD("SELECTED " + array.get(position));
        setSelection(position);
        // cancel closes the dialog stored by onClick.
        dialog.cancel();
    }
}
