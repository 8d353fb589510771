/*
 * Shows a list of SelectorListItem objects in an AdapterView, with one wizard_selector_row per
 * position filled from that item's title and icon.
 */
package com.cyreza.wizard.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreza.dashboard.R;
import com.cyreza.general.objects.SelectorListItem;

import java.util.ArrayList;

public class SelectorListAdapter extends BaseAdapter {

    ArrayList<SelectorListItem> _list;
    Context context;

    /**
     * Keeps the caller's list itself rather than a copy, so getCount and getView read whatever the
     * list holds at the time of the call.
     */
    public SelectorListAdapter(Context context, ArrayList<SelectorListItem> list) {
        _list = list;
        this.context = context;
    }

    @Override
    public int getCount() {

        return _list.size();
    }

    @Override
    public SelectorListItem getItem(int position) {

        return _list.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The id is just the position, so an id does not follow its item when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row to reuse; passing false attaches nothing and
        // only uses the parent for layout params.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wizard_selector_row, parent, false);
        }

        TextView title = convertView.findViewById(R.id.selector_title);
        ImageView icon = convertView.findViewById(R.id.selector_icon);

        title.setText(_list.get(position).title);
        icon.setImageDrawable(_list.get(position).icon);

        return convertView;
    }
}
