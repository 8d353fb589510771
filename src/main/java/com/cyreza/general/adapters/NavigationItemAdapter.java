/*
 * Turns navigation items into list rows, where an item that is not enabled is drawn as a divider
 * and cannot be clicked. Selection is a flag on each item, set by select. getView reads that flag
 * to switch the label between a highlighted color with the regular font and a dimmer color with
 * the light font. The two row kinds come from different layouts, and getViewTypeCount with
 * getItemViewType keeps them apart, so a recycled row is reused only for an item of the same kind.
 */
package com.cyreza.general.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyreza.dashboard.R;
import com.cyreza.general.adapters.cards.BaseArrayAdapter;
import com.cyreza.items.NavigationItem;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import java.util.ArrayList;
import java.util.List;

public class NavigationItemAdapter extends BaseArrayAdapter<NavigationItem> {

    private static int layoutId = R.layout.navigation_item;

    private LayoutInflater _inflater;
    private float height;

    public NavigationItemAdapter(Context context, List<NavigationItem> values) {
        super(context, NavigationItemAdapter.layoutId, values);

        // With a null context the inflater stays null.
        if (context != null)
            _inflater = LayoutInflater.from(context);
    }

    /**
     * Marks only the item at position as selected and clears the flag on all others; a position
     * outside the list leaves none selected. Nothing is notified here, so rows show the change on
     * their next redraw.
     */
    public void select(int position) {

        int counter = 0;
        for (NavigationItem item : mObjects) {
            item.selected = counter == position;
            counter++;
        }
    }

    /**
     * Replaces the contents with items after turning notify-on-change off, and nothing in this
     * class turns it back on.
     */
    public void set(ArrayList<NavigationItem> items) {

        // don't notify on every single change
        this.setNotifyOnChange(false);

        // clear current contents
        clear();

        // add new items
        addAll(items);

    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Returns the first item whose icon id matches, or null when none does.
     */
    public NavigationItem getItemByIcon(int icon) {

        for (NavigationItem item : mObjects) {
            if (item.icon == icon) {
                return item;
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NavigationItem item = getItem(position);
        ViewHolder holder;

        if (convertView == null) {

            // Disabled items get the divider layout, and the view type split further down keeps a
            // divider row from being recycled for an enabled item.
            if (!item.enabled) {
                convertView = _inflater.inflate(R.layout.navigation_item_divider, null);
            } else {
                convertView = _inflater.inflate(NavigationItemAdapter.layoutId, null);
            }

            holder = new ViewHolder();

            holder.name = convertView.findViewById(R.id.name);
            holder.icon = convertView.findViewById(androidx.media.R.id.icon);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Selected icons use the same tab color as a selected label.
        int textColor = com.cyreza.lib.core.R.color.bnx_tab_color;

        // Each view is null-checked because findViewById returns null when the inflated layout has
        // no view with that id.
        if (holder != null && holder.name != null) {
            holder.name.setText(item.name);

            holder.name.setTextColor(ContextCompat.getColor(mContext, item.selected ? com.cyreza.lib.core.R.color.bnx_tab_color : com.cyreza.lib.core.R.color.text_87));
            CalligraphyUtils.applyFontToTextView(mContext, holder.name, item.selected ? "fonts/Ubuntu-R.ttf" : "fonts/Ubuntu-L.ttf");

        }

        if (holder != null && holder.icon != null) {
            // item.icon is a string resource id shown as text in the item's font style. At zero or
            // below, the icon view is left unchanged.
            if (item.icon > 0) {
                holder.icon.setText(item.icon);

                holder.icon.setTextColor(ContextCompat.getColor(mContext, item.selected ? textColor : com.cyreza.lib.core.R.color.text_54));
                CalligraphyUtils.applyFontToTextView(mContext, holder.icon, item.style);
            }
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 for enabled rows and 1 for dividers, matching the two types counted above.
        return getItem(position).enabled ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {

        NavigationItem item = getItem(position);
        // Disabled rows, which are the dividers, cannot be clicked.
        return item.enabled;
    }

    private class ViewHolder {
        TextView name;
        TextView icon;
    }

}
