/*
 * Supplies the generic expandable list adapter with device models as groups, naming each group by
 * the device's name field and taking its image URL from the model with the adapter's context.
 */
package com.cyreza.general.adapters;

import android.content.Context;

import com.cyreza.lib.models.DeviceModel;
import com.cyreza.wizard.base.ExpandableListChildGroup;

import java.util.ArrayList;

public class TrackerExpListAdapter extends ExpandableModelListAdapter<DeviceModel> {

    public TrackerExpListAdapter(Context context, ArrayList<DeviceModel> groups, ArrayList<ExpandableListChildGroup> childGroups) {
        super(context, groups, childGroups);
    }

    @Override
    public String getGroupName(DeviceModel item) {
        return item.name;
    }

    @Override
    public String getImageUrl(DeviceModel item) {
        return item.getImageUrl(getContext());
    }
}
