/*
 * Feeds a RecyclerView from its own copy of PropertyItem objects. Each item reports a view type,
 * and the static builders inflate the layout PROPERTY gives for that type and wrap it in the
 * matching holder. Binding then hands the holder back to the item so the item fills its own views.
 */
package com.cyreza.items.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.general.BaseViewType;
import com.cyreza.general.PROPERTY;
import com.cyreza.items.properties.base.PropertyItem;
import com.cyreza.items.viewholders.property.PropertyNewViewHolder;
import com.cyreza.items.viewholders.property.PropertySeekBarViewHolder;
import com.cyreza.items.viewholders.property.PropertySpinnerViewHolder;
import com.cyreza.items.viewholders.property.PropertySwitchViewHolder;
import com.cyreza.items.viewholders.property.PropertyTextViewHolder;

import java.util.ArrayList;

public class PropertyNewRecyclerAdapter extends RecyclerView.Adapter<PropertyNewViewHolder>{

    /**
     * getItems returns this list as is, so changes made through that reference skip the notify
     * call that add makes.
     */
    ArrayList<PropertyItem> items = new ArrayList<>();

    public ArrayList<PropertyItem> getItems() {
        return items;
    }


    /**
     * Copies the given entries; a null list leaves the adapter empty instead of failing.
     */
    public PropertyNewRecyclerAdapter(ArrayList<PropertyItem> modelPropertyList) {
        if(modelPropertyList != null){
            items.addAll(modelPropertyList);
        }
    }

    public void add(PropertyItem item){
        items.add(item);
        // New items go at the end, so the inserted position is the old size, e.g. 3 for the fourth
        // item.
        notifyItemInserted(items.size() - 1);
    }

    @Override
    public PropertyNewViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewtype) {
        return buildViewHolder(viewGroup, viewtype);
    }

    @Override
    public void onBindViewHolder(PropertyNewViewHolder holder, int position) {
        PropertyItem propertyitem = items.get(position);
        // The position is stored on the holder before the item binds, so it is already set while
        // the item fills the holder.
        holder.position = position;
        propertyitem.onBindViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(position < items.size()) {
            return items.get(position).getViewType();
        } else {
            // Positions past the end of the list fall back to type 0.
            return 0;
        }
    }

    public static PropertyNewViewHolder buildViewHolder(ViewGroup viewGroup, int viewtype)
    {
        return buildViewHolder(viewGroup, BaseViewType.fromInt(viewtype));
    }


    public static PropertyNewViewHolder buildViewHolder(ViewGroup viewGroup, BaseViewType viewtype)
    {
        // attachToRoot is false because the RecyclerView adds the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(PROPERTY.typeToLayout(viewtype), viewGroup, false);
        return typeToHolder(viewtype, view);
    }

    /**
     * Both HEATING_CONTROL and SEEKBAR get a seek bar holder; every other type falls back to the
     * text holder.
     */
    public static PropertyNewViewHolder typeToHolder(BaseViewType viewtype, View view) {
        switch (viewtype) {

            case HEATING_CONTROL: {
                return new PropertySeekBarViewHolder(view);
            }

            case SPINNER: {
                return new PropertySpinnerViewHolder(view);
            }

            case SWITCH: {
                return new PropertySwitchViewHolder(view);
            }

            case SEEKBAR: {
                return new PropertySeekBarViewHolder(view);
            }

            default: {
                return new PropertyTextViewHolder(view);
            }

        }
    }
}
