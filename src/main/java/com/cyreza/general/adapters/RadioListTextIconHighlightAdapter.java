/*
 * Fills list rows that show a title, a text icon and a highlight text for checkable items. The
 * icon and the highlight both come from positive string resource ids passed to setText. There is
 * no default layout, so the caller always gives one, and it must contain the title, icon and
 * highlight views.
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
import com.cyreza.items.CheckableTextIconHighlightItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.BaseModel;

import java.util.List;

public class RadioListTextIconHighlightAdapter<M extends BaseModel> extends BaseArrayAdapter<CheckableTextIconHighlightItem<M>> {

    private int layoutId;

    public RadioListTextIconHighlightAdapter(Context context, int layoutResourceId, List<CheckableTextIconHighlightItem<M>> items) {

        super(context, layoutResourceId, items);

        this.layoutId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        CheckTextIconHighlightViewHolder holder;

        if (row == null) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            row = inflater.inflate(layoutId, parent, false);

            // A new row looks up its three views once and keeps them in the view's tag, so a
            // recycled row skips the lookups and only refills the text.
            holder = new CheckTextIconHighlightViewHolder();

            holder.title = row.findViewById(R.id.list_radio_title);
            holder.icon = row.findViewById(R.id.list_radio_icon);
            holder.highlight = row.findViewById(R.id.list_radio_highlight);

            row.setTag(holder);

        } else
            holder = (CheckTextIconHighlightViewHolder) row.getTag();

        CheckableTextIconHighlightItem rowItem = getItem(position);

        // The title is set on every call, so a recycled row never shows the previous item's name.
        holder.title.setText(rowItem.getName());

        // Zero or below means no icon. The view is then left empty, so a recycled row shows
        // nothing from a previous row.
        if (holder.icon != null) holder.icon.setText("");
        if(rowItem.getDrawableResource() > 0) {
            try {
                // setText with an int resolves a string resource, so an id that is not one throws
                // Resources.NotFoundException.
                holder.icon.setText(rowItem.getDrawableResource());
            } catch (Resources.NotFoundException e) {
                LOG.WIZARD("Resource not found: " + rowItem.getDrawableResource());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The highlight is set only for a positive id and is otherwise left empty, like the icon.
        // A missing resource is logged and skipped.
        if (holder.highlight != null) holder.highlight.setText("");
        if(rowItem.getHighlight() > 0) {
            try {
                // getHighlight is also a string resource id, and its text fills the highlight
                // view.
                holder.highlight.setText(rowItem.getHighlight());
            } catch (Resources.NotFoundException e) {
                LOG.WIZARD("Resource not found: " + rowItem.getHighlight());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return row;
    }

    /**
     * Holds one row's looked-up views so that getView can refill them without searching the layout
     * again.
     */
    private static class CheckTextIconHighlightViewHolder {

        TextView          title;
        TextView 		  icon;
        TextView 		  highlight;
    }

    @Override
    public long getItemId(int position) {

        // Ids are positions, so they are not stable when items are added, removed or moved.
        return position;
    }

}
