/*
 * Fills single-choice list rows with a title and an icon for checkable items that wrap a model.
 * When the item's model is a DeviceModel, the icon is a remote image whose address is the
 * account's server plus the device's image path. Otherwise the icon is a drawable resource, used
 * only when the item gives a positive id. The layout defaults to list_row_radio but can be passed
 * in, and it must contain the title and icon views that getView looks up.
 */
package com.cyreza.general.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreza.dashboard.R;
import com.cyreza.general.adapters.cards.BaseArrayAdapter;
import com.cyreza.items.CheckableItem;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.CONNECTIONS;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.BaseModel;
import com.cyreza.lib.models.DeviceModel;

import java.util.List;

public class RadioListAdapter<M extends BaseModel, C extends CheckableItem<M>> extends BaseArrayAdapter<C> {

    private int layoutId;

    public RadioListAdapter(Context context, List<C> items) {

        this(context, R.layout.list_row_radio, items);
    }

    public RadioListAdapter(Context context, int layoutResourceId, List<C> items) {

        super(context, layoutResourceId, items);

        this.layoutId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        CheckViewHolder holder;

        if (row == null) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Passing the parent with false takes layout parameters from the parent without
            // attaching the row, since the list adds the row itself.
            row = inflater.inflate(layoutId, parent, false);

            holder = new CheckViewHolder();

            holder.title = row.findViewById(R.id.list_radio_title);
            holder.icon = row.findViewById(R.id.list_radio_icon);

            row.setTag(holder);

        } else
            holder = (CheckViewHolder) row.getTag();

        CheckableItem rowItem = getItem(position);

        holder.title.setText(rowItem.getName());

        // A device image is used even when the item also has a drawable resource.
        if(rowItem.getModel() instanceof DeviceModel) {

            CONNECTIONS.LoadImage(parent.getContext(),
                    AccountGeneral.getInstance(parent.getContext()).getServer() +
                    ((DeviceModel) rowItem.getModel()).getImageUrl(parent.getContext()),
                    holder.icon);
        }
        else if(rowItem.getDrawableResource() > 0) {
            // A missing drawable is logged and the icon is left as it was; any other error is only
            // printed.
            try {
                holder.icon.setImageResource(rowItem.getDrawableResource());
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
        ImageView icon;
    }

    @Override
    public long getItemId(int position) {

        // Ids are positions, so they shift when items are added or removed.
        return position;
    }

}
