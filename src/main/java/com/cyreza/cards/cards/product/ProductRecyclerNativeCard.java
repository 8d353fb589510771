/*
 * Shows a card's device bridges as a vertical list of product rows inside a RecyclerView. The
 * constructor runs init, which works out the pixel height of one row and creates an empty adapter.
 * Each bind reloads the bridges from the card model and sizes the wrapper to hold exactly that
 * many rows. On a bind where the RecyclerView has no layout manager yet, the adapter is attached;
 * on the card's first such bind, a background task also turns a snapshot of the bridges into
 * product items and adds them one at a time on the UI thread. Later, onProductChanged rebuilds a
 * single row, and the delete methods remove rows.
 */
package com.cyreza.cards.cards.product;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cyreza.cards.cards.base.RecyclerViewNativeCard;
import com.cyreza.cards.viewholders.CardRecyclerViewHolder;
import com.cyreza.dashboard.R;
import com.cyreza.general.DEVICE;
import com.cyreza.general.TASK;
import com.cyreza.general.adapters.ProductsCardAdapter;
import com.cyreza.general.events.ShortcutRemoveEvent;
import com.cyreza.general.listeners.UpdateListener;
import com.cyreza.items.ProductItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.core.General;
import com.cyreza.lib.models.CardModel;
import com.cyreza.lib.models.DeviceBridgeModel;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.wizard.activities.ProductWizard;

import java.util.ArrayList;

public class ProductRecyclerNativeCard extends RecyclerViewNativeCard implements UpdateListener<ProductItem> {
    /**
     * Reloaded from the card model on every bind; onProductChanged and SetupDevices both read it,
     * so they depend on at least one earlier bind.
     */
    ArrayList<DeviceBridgeModel> bridges;

    public LayoutInflater inflater;
    float pxPerItem = 0;
    private LinearLayoutManager mLinearLayoutManager;
    private ProductsCardAdapter mProductsAdapter;
    /**
     * Makes sure the filling task runs once per card, even if the card is later bound to a new
     * RecyclerView; because the adapter is reused, a second run would add every row twice.
     */
    private boolean devicesSetUp = false;

    public ProductRecyclerNativeCard(Context context, CardModel model) {
        super(context, model);
        init();
    }

    @Override
    public String getName() {
        if (cardModel != null && cardModel.name != null && cardModel.name.length() > 0) {
            String name = cardModel.name;
            // The stored default names are replaced by the localized default
            if(name.equals("Products") || name.equals("Producten")){
                return getDefaultName();
            }
            return name;
        }
        return getDefaultName();
    }

    @Override
    public void remove(){
        super.remove();
        // The null check covers a card that is removed before it was ever bound.
        if (bridges != null)
            bridges.clear();
    }

    @Override
    public void init() {
        pxPerItem = General.dpToPixels(80, getContext().getResources());
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        // The adapter starts empty; rows arrive only through SetupDevices calling add.
        mProductsAdapter = new ProductsCardAdapter(null);
    }

    @Override
    public void onBindViewHolder(CardRecyclerViewHolder holder) {
        super.onBindViewHolder(holder);

        bridges = cardModel.deviceBridges();

        ViewGroup.LayoutParams layoutParams = wrapper.getLayoutParams();
        // For example, with pxPerItem at 160 and three bridges, the wrapper becomes 480 pixels
        // high.
        layoutParams.height = (int)(bridges.size() * pxPerItem);
        wrapper.setLayoutParams(layoutParams);

        // The adapter is attached once per RecyclerView and filled only once per card; later
        // binds just resize the wrapper.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setHasFixedSize(true);
            // A new manager is created for each RecyclerView because a LinearLayoutManager can be
            // attached to only one RecyclerView at a time.
            mLinearLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(mLinearLayoutManager);
            recyclerView.setAdapter(mProductsAdapter);

            if (!devicesSetUp) {
                devicesSetUp = true;
                new SetupDevices().executeOnExecutor(TASK.THREAD_POOL_EXECUTOR);
            }
        }

    }

    @Override
    public String getDefaultName() {
        return getContext().getString(R.string.products);
    }

    @Override
    public Class getEditClass() {
        return ProductWizard.class;
    }

    public void onProductChanged(DeviceBridgeModel changeBridge) {
        LOG.D("onProductChanged");
        
        // Relies on adapter rows being in the same order as bridges, which holds because
        // SetupDevices adds them in that order; only the first bridge with a matching id is
        // rebuilt, and no match does nothing.
        int index = 0;
        for (DeviceBridgeModel bridge : bridges) {
            if (bridge.getId().equals(changeBridge.getId())) {
                mProductsAdapter.rebuild(this, bridge, index, this);
                return;
            }

            index++;
        }
    }

    @Override
    public void onItemDelete(ProductItem item, boolean newCard, boolean swipe) {
        // A swipe removes the whole card, either through the remove event or, for a card that is
        // not yet saved, a shortcut removal event; any other delete removes just that item from
        // the adapter.
        if (swipe) {
            if (!newCard)
                postRemoveEvent();
            else
                BusProvider.getInstance().post(new ShortcutRemoveEvent(getCardModel()));
        } else
            mProductsAdapter.remove(this, item);
    }

    public void removeItem(DeviceModel model) {
        mProductsAdapter.remove(model);
    }


    class SetupDevices extends AsyncTask<Void, ProductItem, Void> {
        /**
         * The field initializer runs when the task is created on the UI thread, so a later bind
         * that replaces bridges cannot change the list this background loop walks.
         */
        private final ArrayList<DeviceBridgeModel> bridgesSnapshot = new ArrayList<>(bridges);

        @Override
        protected Void doInBackground(Void... voids) {
            LOG.PRODUCTS("doInBackground");

            int index = 0;
            for (DeviceBridgeModel bridge : bridgesSnapshot) {
                // The items are built off the main thread; each one is handed to onProgressUpdate
                // so the adapter is only changed on the UI thread.
                publishProgress(DEVICE.newProduct(ProductRecyclerNativeCard.this, bridge, index));
                index++;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onProgressUpdate(ProductItem... values) {
            super.onProgressUpdate(values);

            // Each progress call carries one item, so only the first value is added.
            if (mProductsAdapter != null)
                mProductsAdapter.add(values[0]);
            else
                cancel(true);
        }
    }

    @Override
    public int getMenuResource() {
        return R.menu.card_scene_menu;
    }
}
