/*
 * Review row holding a vertical list of image-and-title entries. It is drawn by inflating one
 * child view per entry into a LinearLayout rather than a nested recycler. Binding caches the
 * layout and fills it; setItems refills it when already bound, and otherwise the list waits for
 * the next bind.
 */
package com.cyreza.wizard.review.items;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyreza.dashboard.R;
import com.cyreza.general.recycler.BaseRecyclerListener;
import com.cyreza.lib.LOG;
import com.cyreza.wizard.review.listeners.ReviewListItemListener;
import com.cyreza.wizard.review.viewholders.ReviewItemItemViewHolder;
import com.cyreza.wizard.review.viewholders.ReviewItemViewHolder;
import com.cyreza.wizard.review.viewholders.ReviewListItemViewHolder;

import java.util.ArrayList;

public class ReviewListItem extends ReviewItem implements BaseRecyclerListener<ReviewItemItemViewHolder>, View.OnClickListener {

    private ArrayList<ReviewListItemItem> arrayList;
    private LinearLayout layout;
    private ReviewListItemListener listener;

    public ReviewListItem(String title, ArrayList<ReviewListItemItem> arrayList, ReviewListItemListener listener) {
        super(title);
        this.arrayList = arrayList;
        this.listener = listener;
        LOG.WIZARD("ReviewListItem constructor");
    }

    @Override
    public void onBindViewHolder(ReviewItemViewHolder holder) {
        onBindViewHolder((ReviewListItemViewHolder)holder);
    }

    public void setItems(ArrayList<ReviewListItemItem> arrayList) {
        this.arrayList = arrayList;
        fillList();
    }

    public void onBindViewHolder(ReviewListItemViewHolder holder) {
        super.onBindViewHolder(holder);
        LOG.WIZARD("ReviewListItem onBindViewHolder");
        // Passing null when there is no listener also clears any listener left on a recycled row
        // view, so such rows do not respond to taps.
        holder.itemView.setOnClickListener(listener == null ? null : this);
        layout = holder.mList;
        fillList();
    }

    private void fillList(){
        LOG.WIZARD("FILLING LIST");
        if(layout != null){
            LayoutInflater vi = LayoutInflater.from(layout.getContext());
            // Clearing first keeps rebinds and setItems from stacking rows, and an empty list
            // leaves the layout empty. arrayList must not be null, since size() is called on it.
            layout.removeAllViews();
            ReviewItemItemViewHolder vh;
            LOG.WIZARD("ArrayList size: "+arrayList.size());
            for(ReviewListItemItem item : arrayList){
                // Inflated without a parent, then added below; each row gets a fresh holder from
                // getViewHolder, whose index argument is ignored.
                View v = vi.inflate(R.layout.wizard_review_row_list_item, null);
                vh = getViewHolder(v, 0);
                item.onBindViewHolder(vh);
                layout.addView(v);
            }
        }
    }

    @Override
    public ReviewItemItemViewHolder getViewHolder(View v, int i) {
        return new ReviewItemItemViewHolder(v);
    }

    @Override
    public void onClick(View v) {
        // Reports this row's title so the listener can tell which list was tapped.
        if(listener != null)listener.onListClick(title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wizard_review_row_list;
    }
}
