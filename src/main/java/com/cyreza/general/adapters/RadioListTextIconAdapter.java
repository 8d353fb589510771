/*
 * Fills single-choice list rows with a title and a text icon for checkable items. The item's
 * positive resource id goes to setText on a TextView, so it must name a string resource, and that
 * text is the icon. Rows use list_row_text_icon_radio unless another layout is given, and that
 * layout must hold the title and icon views.
 */
package com.cyreza.general.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyreza.dashboard.R;
import com.cyreza.general.adapters.cards.BaseArrayAdapter;
import com.cyreza.items.CheckableItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.BaseModel;

import java.util.List;

public class RadioListTextIconAdapter<M extends BaseModel> extends BaseArrayAdapter<CheckableItem<M>> {

    private int layoutId;

    public RadioListTextIconAdapter(Context context, List<CheckableItem<M>> items) {

        this(context, R.layout.list_row_text_icon_radio, items);
    }

    public RadioListTextIconAdapter(Context context, int layoutResourceId, List<CheckableItem<M>> items) {

        super(context, layoutResourceId, items);

        this.layoutId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        CheckViewHolder holder;

        if (row == null) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            row = inflater.inflate(layoutId, parent, false);

            holder = new CheckViewHolder();

            holder.title = row.findViewById(R.id.list_radio_title);
            holder.icon = row.findViewById(R.id.list_radio_icon);

            row.setTag(holder);

        } else
            holder = (CheckViewHolder) row.getTag();

        CheckableItem rowItem = getItem(position);

        holder.title.setText(rowItem.getName());

        // At zero or below the icon step is skipped and the view keeps whatever text it had.
        if(rowItem.getDrawableResource() > 0) {
            try {
                // setText with an int looks up a string resource, so an id that is not a string
                // throws Resources.NotFoundException, which is logged here.
                holder.icon.setText(rowItem.getDrawableResource());
            } catch (Resources.NotFoundException e) {
                LOG.WIZARD("Resource not found: " + rowItem.getDrawableResource());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return row;
    }

    private static class CheckViewHolder {

        TextView title;
        TextView icon;
    }

    @Override
    public long getItemId(int position) {

        // The position serves as the id, so ids change when the list changes.
        return position;
    }

}
