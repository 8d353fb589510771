/*
 * Properties screen that lists a device's debug properties, built with the meter flag so no
 * availability row is added. It redraws the whole list on either refresh event.
 */
package com.cyreza.fragments.product;

import com.cyreza.general.events.ProductRefreshFinishedEvent;
import com.cyreza.lib.core.events.RefreshFinishedEvent;
import com.squareup.otto.Subscribe;

public class MeterFragment extends PropertiesFragment {
    @Subscribe
    @Override
    public void onRefreshFinished(RefreshFinishedEvent event) {
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe
    @Override
    public void onProductRefreshFinished(ProductRefreshFinishedEvent event) {
        mAdapter.notifyDataSetChanged();
    }

    // build elements
    @Override
    public void init() {
        initProperties(device.getDebugProperties(), true);
    }
}
