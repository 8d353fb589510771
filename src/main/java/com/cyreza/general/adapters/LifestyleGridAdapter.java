/*
 * Backs a grid of lifestyles for the signed-in user. The rows are read from the database once in
 * the constructor. Each cell shows the lifestyle's name and an icon that depends on whether it is
 * active, and the active cell is drawn checked. destroy drops the references once the grid is no
 * longer needed.
 */
package com.cyreza.general.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.cyreza.dashboard.R;
import com.cyreza.general.LIFESTYLE;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.views.CheckableLayout;
import com.cyreza.lib.models.LifestyleModel;

import java.util.ArrayList;
import java.util.List;

public class LifestyleGridAdapter extends BaseAdapter {

    Context context;
    List<LifestyleModel> items = new ArrayList<>();
    public int selected = 0;
    GridView gridView;


    public LifestyleGridAdapter(Context c, GridView gridView) {
        this.context = c;
        this.gridView = gridView;
        String current_user_id = AccountGeneral.getInstance(c).getCurrentUserId();
        // Loads only lifestyles whose User_id equals the current user id. The list is not reloaded
        // later, so later changes need a new adapter.
        this.items = new Select().from(LifestyleModel.class)
                .where("User_id = ?", current_user_id )
        .execute();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public LifestyleModel getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The lifestyle id serves as the item id instead of the position.
        return items.get(i).lifestyle_id;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        LOG.CARD_NATIVE_LIFESTYLE("LIFESTYLE POSITION: " +i);

        LifestyleModel model = items.get(i);

        CheckableLayout layout;
        if (view == null) {
            // The inflated root must be a CheckableLayout, and recycled views are cast back to it.
            layout = (CheckableLayout) LayoutInflater.from(context).inflate(R.layout.card_lifestyle_dialog_item, null, false);
        } else {
            layout = (CheckableLayout) view;
        }

        TextView title = layout.findViewById(R.id.card_grid_item_title);
        title.setAllCaps(true);
        ImageView img = layout.findViewById(R.id.card_grid_item_icon);
        title.setText(model.name);
        img.setImageResource(LIFESTYLE.toResource(model.lifestyle_id, model.active > 0));


        // selected changes only as rows are drawn, so it holds the index of the last active row
        // bound and stays 0 until one is bound.
        if (model.active > 0) {
            this.selected = i;
            LOG.CARD_NATIVE_LIFESTYLE("LIFESTYLE ACTIVE: " + model.name);
            layout.setChecked(true);
        } else {
            layout.setChecked(false);
        }

        return layout;
    }

    /**
     * After destroy, items is null and getCount and getView throw, so the adapter must be detached
     * from the grid first.
     */
    public void destroy() {
        this.context = null;
        gridView = null;
        items.clear();
        items = null;
    }
}
