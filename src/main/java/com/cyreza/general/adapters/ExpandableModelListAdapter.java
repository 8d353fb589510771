/*
 * Base adapter for an expandable, filterable list in which each group is a model and each child
 * group holds that group's CheckableItem children; subclasses supply a group's name and image
 * path. The full lists are kept as given, and setFilter builds filtered copies from them that
 * every getter reads, so positions passed to getGroup, getChild and the view methods are positions
 * in the filtered lists. Child rows copy each item's checked state into the ExpandableListView
 * with id list in the hosting Activity. A group shows its checkbox while any of its shown children
 * is checked.
 */
package com.cyreza.general.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreza.dashboard.R;
import com.cyreza.items.CheckableItem;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.CONNECTIONS;
import com.cyreza.lib.models.BaseModel;
import com.cyreza.wizard.base.ExpandableListChildGroup;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import java.util.ArrayList;

public abstract class ExpandableModelListAdapter<MODEL extends BaseModel> extends BaseExpandableListAdapter {

    private final class GroupViewHolder {
        ImageView icon;
        TextView title;
        CheckBox box;
    }

    /**
     * The returned path is appended to the account server address to load the group image.
     */
    public abstract String getImageUrl(MODEL cacheItem);

    private final class ChildViewHolder {
        TextView icon;
        TextView title;
        CheckBox box;
    }

    protected String queryString = "";
    public Context context;
    /**
     * mGroupItems and mChildItems are parallel lists: the child group at index i belongs to the
     * group at index i, and setFilter relies on this pairing.
     */
    private ArrayList<MODEL> mGroupItems;
    private ArrayList<MODEL> mFilterDataGroup;
    private ArrayList<ExpandableListChildGroup> mChildItems;
    private ArrayList<ExpandableListChildGroup> mFilterDataChild;

    ExpandableModelListAdapter(Context context,
                               ArrayList<MODEL> groupItems,
                               ArrayList<ExpandableListChildGroup> items) {
        this.context = context;
        this.mGroupItems = groupItems;
        this.mChildItems = items;
        // Creates the filtered lists before anything reads or clears them.
        flushFilter();
    }

    /**
     * Counts checked children across the full lists, so checked items hidden by the filter still
     * count.
     */
    public int getNumberOfSelected() {
        int nrOfSelected = 0;
        for (ExpandableListChildGroup items : mChildItems) {
            for (CheckableItem cache : items.getList()) {
                if (cache.getObjectChecked()) {
                    nrOfSelected++;
                }
            }
        }
        return nrOfSelected;
    }

    public void flushFilter() {
        // addAll copies references, so the filtered lists share their group and child objects with
        // the full lists.
        mFilterDataGroup = new ArrayList<>();
        mFilterDataGroup.addAll(mGroupItems);
        mFilterDataChild = new ArrayList<>();
        mFilterDataChild.addAll(mChildItems);
        notifyDataSetChanged();
    }

    public void setFilter(final String query) {
        // A null query throws NullPointerException here. Matching is case-insensitive because both
        // sides are lower-cased.
        queryString = query.toLowerCase();
        mFilterDataGroup.clear();
        mFilterDataChild.clear();
        if (queryString.isEmpty()) {
            mFilterDataGroup.addAll(mGroupItems);
            mFilterDataChild.addAll(mChildItems);
        } else {
            for (int i = 0; i < mGroupItems.size(); i++) {
                MODEL model = mGroupItems.get(i);
                boolean modelContainsQuery = getGroupName(model).toLowerCase().contains(queryString);
                // When the group name matches, the group is kept with its whole, unfiltered child
                // group.
                if (modelContainsQuery) {
                    mFilterDataGroup.add(model);
                    mFilterDataChild.add(mChildItems.get(i));
                } else {
                    ArrayList<CheckableItem> filterList = new ArrayList<>();
                    ArrayList<CheckableItem> childItems = mChildItems.get(i).getList();
                    int childContainsQueryCount = 0;
                    for (int j = 0; j < childItems.size(); j++) {
                        CheckableItem item = childItems.get(j);
                        // Checked children are kept even when they don't match, so the filter
                        // never hides a selection. For example, with query "lamp", a group
                        // "Kitchen" whose children are "Lamp 1", "Fan" (checked) and "Door" keeps
                        // "Lamp 1" and "Fan".
                        if (item.getName().toLowerCase().contains(queryString) || item.getObjectChecked()) {
                            filterList.add(mChildItems.get(i).get(j));
                            childContainsQueryCount++;
                        }
                    }
                    // A group with no kept child is dropped entirely.
                    if (childContainsQueryCount > 0) {
                        mFilterDataChild.add(new ExpandableListChildGroup(filterList));
                        mFilterDataGroup.add(model);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }

    @Override
    public CheckableItem getChild(int groupPosition, int childPosition) {
        return mFilterDataChild.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final CheckableItem item = getChild(groupPosition, childPosition);
        ChildViewHolder holder;
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.list_row_text_icon_check, parent, false);
            holder = new ChildViewHolder();
            holder.title = convertView.findViewById(R.id.list_check_title);
            holder.icon = convertView.findViewById(R.id.list_check_icon);
            holder.box = convertView.findViewById(R.id.list_check_box);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.title.setText(item.getName());

        // getDrawableResource is used here as a text resource: a glyph drawn in the font from
        // getIconFontPath.
        holder.icon.setText(item.getDrawableResource());
        CalligraphyUtils.applyFontToTextView(context, holder.icon, item.getIconFontPath());
        // The context must be an Activity whose layout has an ExpandableListView with id list, or
        // the cast or the lookup fails.
        ExpandableListView exListView = (ExpandableListView) ((Activity) context).findViewById(R.id.list);
        // Converts the group and child positions into the flat row index that the list view uses
        // for checked states, so the list's selection follows the item's checked flag each time
        // the row is bound.
        long index = exListView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
        exListView.setItemChecked(
                (int) index,
                item.getObjectChecked());

        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        return mFilterDataChild.get(groupPosition).size();
    }

    @Override
    public MODEL getGroup(int groupPosition) {
        return mFilterDataGroup.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mFilterDataGroup.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The position in the unfiltered list stays the same while the filter changes.
        return mGroupItems.indexOf(mFilterDataGroup.get(groupPosition));
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        boolean hasOneSelected = false;
        // Only the filtered children are checked here, but setFilter always keeps checked
        // children, so the result matches the group's full child group.
        for (CheckableItem item : mFilterDataChild.get(groupPosition).getList()) {
            if (item.getObjectChecked()) {
                hasOneSelected = true;
            }
        }
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.wizard_selector_row_checkbox, parent, false);
            holder = new GroupViewHolder();
            holder.title = convertView.findViewById(R.id.selector_title);
            holder.icon = convertView.findViewById(R.id.selector_icon);
            holder.box = convertView.findViewById(R.id.selector_check_box);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.title.setText(getGroupName(getGroup(groupPosition)));
        holder.box.setVisibility(
                hasOneSelected ?
                        View.VISIBLE
                        : View.GONE
        );
        CONNECTIONS.LoadImage(context, AccountGeneral.getInstance(context).getServer() + this.getImageUrl(this.getGroup(groupPosition)), holder.icon);
        return convertView;
    }


    public abstract String getGroupName(MODEL model);

    @Override
    public boolean hasStableIds() {
        // Ids are stable because getGroupId returns the index in the unfiltered list.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
