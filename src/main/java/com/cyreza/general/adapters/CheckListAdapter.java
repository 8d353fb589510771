/*
 * Shows a checkable list of CheckableItem entries that wrap BaseModel objects, each row with a
 * title, an image and a checkbox. The checked state lives in the items themselves: a row's
 * checkbox writes into its item, and setAllChecked and hasOneSelected change or read every item.
 * Device rows load their image from the account server, and other rows use a drawable resource.
 */
package com.cyreza.general.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreza.dashboard.R;
import com.cyreza.general.adapters.cards.BaseArrayAdapter;
import com.cyreza.items.CheckableItem;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.CONNECTIONS;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.BaseModel;
import com.cyreza.lib.models.DeviceBridgeModel;
import com.cyreza.lib.models.DeviceModel;

import java.util.List;

public class CheckListAdapter<M extends BaseModel> extends BaseArrayAdapter<CheckableItem<M>> {

    private static int layoutId = R.layout.list_row_check;
    private static String TAG = "CheckListAdapter";

    Context context;

    public CheckListAdapter(Context context, List<CheckableItem<M>> items) {
        super(context, layoutId, items);
        this.context = context;
    }

    /**
     * Marks every item first and then refreshes once, so the visible checkboxes pick up the new
     * state.
     */
    public void setAllChecked(boolean checked) {
        for (int i = 0; i < getCount(); i++) {
            this.getItem(i).setObjectChecked(checked);
        }
        notifyDataSetChanged();
    }

    /**
     * Stops at the first checked item; an empty list gives false.
     */
    public boolean hasOneSelected() {
        for (int i = 0; i < getCount(); i++) {
            if (this.getItem(i).getObjectChecked()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row, not the item, when items move.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CheckableItem<M> item = getItem(position);
        LOG.WIZARD("getView " + item.getName() + " " + (item.getObjectChecked() ? "true" : "false"));

        CheckViewHolder holder;
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(layoutId, parent, false);
            holder = new CheckViewHolder();
            holder.title = convertView.findViewById(R.id.list_check_title);
            holder.icon = convertView.findViewById(R.id.list_check_icon);
            holder.box = convertView.findViewById(R.id.list_check_box);
            convertView.setTag(holder);
        } else {
            holder = (CheckViewHolder) convertView.getTag();
        }
        holder.title.setText(item.getName());
        // For device and bridge models, the model's image path is appended to the account server
        // address; a bridge uses the image of its wrapped device.
        if (item.getModel() instanceof DeviceModel) {
            CONNECTIONS.LoadImage(context, AccountGeneral.getInstance(context).getServer() + ((DeviceModel) item.getModel()).getImageUrl(context), holder.icon);
        } else if (item.getModel() instanceof DeviceBridgeModel) {
            CONNECTIONS.LoadImage(context, AccountGeneral.getInstance(context).getServer() + ((DeviceBridgeModel) item.getModel()).device.getImageUrl(context), holder.icon);
        } else {
            // When an item has no usable drawable resource, the icon is left as it was and the
            // exception is only printed.
            try {
                holder.icon.setImageResource(item.getDrawableResource());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The listener is removed before setChecked because a recycled checkbox still carries the
        // listener of its previous item, which would otherwise be set to this row's state.
        holder.box.setOnCheckedChangeListener(null);
        holder.box.setChecked(item.getObjectChecked());
        // The new listener captures this row's item, so a tap changes only that item's checked
        // state.
        holder.box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setObjectChecked(isChecked);
            }
        });

        return convertView;
    }

    private static class CheckViewHolder {
        CheckBox box;
        TextView title;
        ImageView icon;
    }

}
