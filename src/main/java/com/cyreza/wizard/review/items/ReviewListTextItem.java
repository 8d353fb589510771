/*
 * Review row listing text-and-icon entries, built like the image list row by inflating one child
 * view per entry into the bound LinearLayout. The click listener is set on every bind, and onClick
 * only calls out when a listener exists. The layout is cached at bind, so setItems redraws right
 * away once bound and only stores the list before that.
 */
package com.cyreza.wizard.review.items;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyreza.dashboard.R;
import com.cyreza.general.recycler.BaseRecyclerListener;
import com.cyreza.lib.LOG;
import com.cyreza.wizard.review.listeners.ReviewListItemListener;
import com.cyreza.wizard.review.viewholders.ReviewItemItemTextViewHolder;
import com.cyreza.wizard.review.viewholders.ReviewItemViewHolder;
import com.cyreza.wizard.review.viewholders.ReviewListItemViewHolder;

import java.util.ArrayList;

public class ReviewListTextItem extends ReviewItem implements BaseRecyclerListener<ReviewItemItemTextViewHolder>, View.OnClickListener {

    private ArrayList<ReviewListTextItemItem> arrayList;
    private LinearLayout layout;
    private ReviewListItemListener listener;

    public ReviewListTextItem(String title, ArrayList<ReviewListTextItemItem> arrayList, ReviewListItemListener listener) {
        super(title);
        this.arrayList = arrayList;
        this.listener = listener;
        LOG.WIZARD("ReviewListItem constructor");
    }

    @Override
    public void onBindViewHolder(ReviewItemViewHolder holder) {
        onBindViewHolder((ReviewListItemViewHolder)holder);
    }

    public void setItems(ArrayList<ReviewListTextItemItem> arrayList) {
        this.arrayList = arrayList;
        fillList();
    }

    public void onBindViewHolder(ReviewListItemViewHolder holder) {
        super.onBindViewHolder(holder);
        LOG.WIZARD("ReviewListItem onBindViewHolder");
        holder.itemView.setOnClickListener(this);
        layout = holder.mList;
        fillList();
    }

    private void fillList(){
        LOG.WIZARD("FILLING LIST");
        if(layout != null){
            LayoutInflater vi = LayoutInflater.from(layout.getContext());
            // Removing old children first keeps rebinds from duplicating rows. arrayList must be
            // non-null for size().
            layout.removeAllViews();
            ReviewItemItemTextViewHolder vh;
            LOG.WIZARD("ArrayList size: "+arrayList.size());
            for(ReviewListTextItemItem item : arrayList){
                // Each entry gets a freshly inflated text-icon row and its own holder; the index
                // passed to getViewHolder is ignored.
                View v = vi.inflate(R.layout.wizard_review_row_list_text_icon_item, null);
                vh = getViewHolder(v, 0);
                item.onBindViewHolder(vh);
                layout.addView(v);
            }
        }
    }

    @Override
    public ReviewItemItemTextViewHolder getViewHolder(View v, int i) {
        return new ReviewItemItemTextViewHolder(v);
    }

    @Override
    public void onClick(View v) {
        // Passes the row title so one listener can serve several lists.
        if(listener != null)listener.onListClick(title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wizard_review_row_list;
    }
}
