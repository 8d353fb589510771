/*
 * Shows one device's properties as rows in a pull-to-refresh list. onViewCreated looks up the
 * device from the DeviceID argument, sets up the RecyclerView with an empty adapter, then calls
 * init(). init() builds rows off the main thread through InitProperties and adds each row as it is
 * published. Otto bus events redraw the whole list after refreshes, or a single row after a
 * property update. A refresh from the menu or a swipe shows the spinner, asks the product to
 * refresh and hides the spinner after three seconds.
 */
package com.cyreza.fragments.product;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyreza.dashboard.R;
import com.cyreza.fragments.ResponsiveFragment;
import com.cyreza.general.General;
import com.cyreza.general.PROPERTY;
import com.cyreza.general.TASK;
import com.cyreza.general.activities.ProductSetupActivity;
import com.cyreza.general.events.ProductRefreshFinishedEvent;
import com.cyreza.general.views.BaseSwipeRefreshLayout;
import com.cyreza.items.ProductItem;
import com.cyreza.items.adapters.PropertyNewRecyclerAdapter;
import com.cyreza.items.properties.PropertyTemperatureSetHeatingControllerItem;
import com.cyreza.items.properties.base.PropertyItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.conn.events.PropertyUpdateEvent;
import com.cyreza.lib.core.events.RefreshFinishedEvent;
import com.cyreza.lib.models.DeviceBridgeModel;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.lib.models.PropertyModel;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PropertiesFragment extends ResponsiveFragment implements SwipeRefreshLayout.OnRefreshListener {

    protected PropertyNewRecyclerAdapter mAdapter;


    /**
     * Null until onViewCreated looks it up; init() closes the activity if it is still null.
     */
    protected DeviceModel device = null;
    /**
     * The models in the order their rows were created. onPropertyUpdateEvent walks this list to
     * map an update to an adapter position.
     */
    protected ArrayList<PropertyModel> properties;

    protected ProductItem product;

    private BaseSwipeRefreshLayout mRefreshLayout;


    @Override
    public int getLayoutID() {
        return R.layout.fragment_product;
    }

    @Override
    public int getIdleID() {
        return 0;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.product_properties, menu);
        animateMenu();
    }

    @Subscribe
    public void onRefreshFinished(RefreshFinishedEvent event) {
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onProductRefreshFinished(ProductRefreshFinishedEvent event) {
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onPropertyUpdateEvent(PropertyUpdateEvent event) {
        // Example: properties [A, a heating-controller setpoint; B] give rows A, A's mode row, B.
        // For an update to B, p goes 0 to 2, and row 2 is redrawn if the source differs.
        int p = 0;
        for (PropertyModel mHS : properties) {
            // p is the adapter index of this property's row; the set-point mode row after a
            // heating-controller setpoint is skipped. A row is redrawn only when the update came
            // from a different object than that row's item.
            if (p >= mAdapter.getItems().size()) break;
            final Object item = mAdapter.getItems().get(p);
            if (mHS.property_id == event.propertyModel.property_id) {
                if (!((PropertyItem) item).getObjectId().equals(
                        event.sourceID)) {
                    mAdapter.notifyItemChanged(p);
                }
            }
            if (item instanceof PropertyTemperatureSetHeatingControllerItem) p++;
            p++;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle save) {
        super.onSaveInstanceState(save);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        int deviceID = -1;
        // Without an argument bundle the id stays -1. With a bundle that lacks the key, getInt
        // gives 0.
        if (args != null) deviceID = args.getInt("DeviceID");
        device = DeviceModel.get(deviceID);
        product = new ProductItem(view.getContext(), new DeviceBridgeModel(null, device));

        final RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.addItemDecoration(
                new DividerItemDecoration(view.getContext(), ((LinearLayoutManager) layoutManager).getOrientation()));
        // The adapter starts empty and is filled row by row by InitProperties.
        recyclerView.setAdapter(mAdapter = new PropertyNewRecyclerAdapter(null));

        mRefreshLayout = view.findViewById(R.id.ptr_layout);
        recyclerView.setLayoutManager(layoutManager);

        General.setupRefresh(this, mRefreshLayout, recyclerView);
        init();
    }

    // build elements
    public void init() {
        setHasOptionsMenu(true);
        if (device != null)
            initProperties(device.getProperties());
        else
            getActivity().finish();
    }

    protected void initProperties(ArrayList<PropertyModel> props) {
        initProperties(props, false);
    }

    /**
     * isMeter becomes InitProperties' debug flag, which leaves out the availability row.
     */
    protected void initProperties(final ArrayList<PropertyModel> props, final boolean isMeter) {
        properties = props;
        InitProperties initProperties = new InitProperties(props, isMeter);
        // Rows are created on a pool thread, but onProgressUpdate adds them on the main thread in
        // the order they were published.
        initProperties.executeOnExecutor(TASK.THREAD_POOL_EXECUTOR);
    }

    public void refresh() {
        // The spinner is cleared only by runTimer after 3000 ms, not by the refresh result.
        mRefreshLayout.setRefreshing(true);
        runTimer();
        product.refresh();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_refresh: {
                refresh();
                return true;
            }
            case R.id.action_setup: {
                final Intent intent = new Intent(getContext(), ProductSetupActivity.class);
                intent.putExtra("id", device.getId());
                // Opens setup for this device, passing its id as the "id" extra with request code
                // 1234.
                startActivityForResult(intent, 1234);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Publishes one row per property, plus a set-point mode row after each heating-controller
     * setpoint, then a room row, then an availability row unless debug is set. For example, two
     * plain properties give 4 rows, or 3 rows in debug mode.
     */
    protected class InitProperties extends AsyncTask<Void, PropertyItem, Void> {

        boolean debug = false;
        ArrayList<PropertyModel> properties;

        InitProperties(ArrayList<PropertyModel> props) {
            this(props, false);
        }

        InitProperties(final ArrayList<PropertyModel> props, boolean debug) {
            properties = props;
            this.debug = debug;
            LOG.PROPERTY("INIT PROPERTIES");
        }

        @Override
        protected Void doInBackground(Void... params) {

            for (PropertyModel property : properties) {
                LOG.PROPERTY("Prop: " + property.name);
                final PropertyItem propertyItem = PROPERTY.newProperty(getActivity(),
                        null,
                        property,
                        property.name);

                publishProgress(propertyItem);

                if (propertyItem instanceof PropertyTemperatureSetHeatingControllerItem)
                    publishProgress(PROPERTY.newSetPointModeProperty(getActivity(),
                            (PropertyTemperatureSetHeatingControllerItem) propertyItem, device));
            }
            publishProgress(PROPERTY.newRoomProperty(getActivity(), device, device.getRoom()));
            if (!debug) publishProgress(PROPERTY.newAvailabilityProperty(getActivity(), device));

            return null;
        }

        @Override
        protected void onProgressUpdate(PropertyItem... props) {
            super.onProgressUpdate(props);
            // Each publishProgress call passes exactly one item, so props[0] is the only element.
            mAdapter.add(props[0]);
        }
    }

    public void runTimer() {

        // Each call starts its own Timer, which cancels itself when it fires so its thread ends.
        // Repeated refreshes each hide the spinner 3000 ms after their own start.
        Timer timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                // The timer runs on its own thread, so the view change is posted to the UI thread,
                // and it is skipped once the fragment is detached.
                if (getActivity() != null)
                    getActivity().runOnUiThread(() -> mRefreshLayout.setRefreshing(false));
            }
        }, 3000);
    }

    @Override
    public void onRefresh() {
        refresh();
    }
}
