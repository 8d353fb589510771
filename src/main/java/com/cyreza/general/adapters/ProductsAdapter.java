/*
 * A recycler adapter over product items that adds room-name matching to its base class's filter
 * and lets single devices be refreshed or replaced in place. The full list lives in mItems and the
 * shown list in mFilterItems. The update methods search mItems by device id and act on the first
 * match only. Rows are created by DEVICE.createViewHolder from the view type.
 */
package com.cyreza.general.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.cyreza.general.DEVICE;
import com.cyreza.general.adapters.base.FilterRecyclerAdapter;
import com.cyreza.general.objects.viewholders.BaseViewHolder;
import com.cyreza.items.ProductItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.DeviceBridgeModel;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.lib.models.RoomModel;

import java.util.ArrayList;

public class ProductsAdapter extends FilterRecyclerAdapter<ProductItem> {

    public ProductsAdapter(ArrayList<ProductItem> items) {
        super(items);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LOG.PRODUCTS("onCreateViewHolder");

        return DEVICE.createViewHolder(parent, viewType);
    }

    /**
     * Refreshes the first product with this device id through updateBridge and notifies its
     * position, counted in mItems. With no match nothing happens.
     */
    public void update(Context context, int deviceId) {

        int i = 0;
        for (ProductItem item : mItems) {
            if (item.getDeviceModel().device_id == deviceId) {
                item.updateBridge();
                notifyItemChanged(i);
                break;
            }
            i++;
        }

    }

    /**
     * Replaces the first product with the same device id by a new item built from the model and
     * its primary property. When no product matches, nothing changes.
     */
    public void update(Context context, DeviceModel newDeviceModel) {

        LOG.D("Update device: " + newDeviceModel.device_id);

        int i = 0;
        for (ProductItem item : mItems) {
            if (item.getDeviceModel().device_id == newDeviceModel.device_id) {

                LOG.D("Found device!");

                // we found the model
                DeviceBridgeModel newModel = new DeviceBridgeModel(null, newDeviceModel,
                        newDeviceModel.getPrimary());

                LOG.D("Property: " + newModel.mainProperty.property_id);

                // create new item
                ProductItem productItem = DEVICE.newProduct(context, null, newModel, i);

                // The new item takes the old one's index i in the full list.
                mItems.set(i, productItem);

                // With an empty filter, mFilterItems is taken to match mItems index for index, so
                // the same slot is replaced there. Otherwise the filter is run again so the new
                // item is matched on its own data.
                if(currentFilter.equals(""))
                {
                    LOG.D("Updating device!");

                    // update and notify filtered items
                    mFilterItems.set(i, productItem);
                    notifyDataSetChanged();
                }
                else
                {
                    LOG.D("Resetting filter!");

                    // reset filter to show new device
                    setFilter(currentFilter);
                }

                break;
            }
            i++;
        }
    }

    /**
     * After the base filter runs, any product whose room name contains the query, ignoring case,
     * is also added unless it is already present; for example, the query "kit" matches the room
     * "Kitchen". Products without a room are skipped, and query must not be null. The adapter is
     * notified only when reset is true.
     */
    @Override
    public void setFilter(String query, boolean reset) {

        super.setFilter(query, reset);

        for (ProductItem item : mItems) {

            RoomModel roomModel = item.getRoomModel();
            if (roomModel != null && roomModel.name.toLowerCase().contains(query.toLowerCase())) {
                if (!mFilterItems.contains(item)) {
                    mFilterItems.add(item);
                }
            }
        }

        if (reset)
            notifyDataSetChanged();
    }

}
