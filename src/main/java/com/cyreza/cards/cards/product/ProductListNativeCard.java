/*
 * Product list card that turns its device bridges into ProductItems and keeps list, the bridge
 * records and the rows of listView in the same order. Without threading, the constructor builds
 * items through init and each bind runs bindProducts, which re-reads every bridge, replaces
 * invalid items and re-attaches all rows. With threading, FillCardThread does the same creation or
 * refresh in the background and applies the row changes on the UI thread. Reorder events rearrange
 * list and persist each position into its bridge, and device or property updates rebuild or reload
 * single items in place.
 */
package com.cyreza.cards.cards.product;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import com.cyreza.cards.cards.base.ListNativeCard;
import com.cyreza.cards.cards.base.NativeCard;
import com.cyreza.cards.cards.base.NativeCardViewType;
import com.cyreza.cards.viewholders.CardListViewHolder;
import com.cyreza.dashboard.R;
import com.cyreza.general.DEVICE;
import com.cyreza.general.TASK;
import com.cyreza.general.events.CardDataChangeEvent;
import com.cyreza.general.events.ItemReorderEvent;
import com.cyreza.general.events.ShortcutRemoveEvent;
import com.cyreza.general.listeners.UpdateListener;
import com.cyreza.general.objects.BaseObject;
import com.cyreza.general.objects.viewholders.DataViewHolder;
import com.cyreza.items.ProductItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.models.CardModel;
import com.cyreza.lib.models.DeviceBridgeModel;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.lib.models.PropertyModel;
import com.cyreza.wizard.activities.ProductWizard;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * List card showing one ProductItem per DeviceBridgeModel, added as child views of listView.
 * onPropertyUpdate and onProductChanged pair each item with its own bridge.
 */
public class ProductListNativeCard extends ListNativeCard implements UpdateListener<ProductItem> {
    /**
     * Items in display order; after binding, index i here matches child i of listView.
     */
    ArrayList<ProductItem> list = new ArrayList<ProductItem>();
    /**
     * Source records for init and FillCardThread's creation path; subclasses may replace this with
     * a reconciled list.
     */
    ArrayList<DeviceBridgeModel> bridges;

    public boolean isBound = false;
    public boolean isThreaded = false;
    /**
     * Stays true until init or the background fill completes, and selects between creating items
     * and refreshing existing ones in FillCardThread.
     */
    public boolean isInitializing = true;

    public ProductListNativeCard(Context context, CardModel model, boolean threaded) {
        super(context, model);

        this.bridges = model.deviceBridges();
        isThreaded = threaded;

        // The call dispatches to any subclass override of init; in threaded mode items are instead
        // created by FillCardThread when the card is bound.
        if (!isThreaded)
            init();
    }

    public ProductListNativeCard(Context context, ArrayList<DeviceBridgeModel> bridges, boolean threaded) {
        super(context, null);

        this.bridges = bridges;
        isThreaded = threaded;

        if (!isThreaded)
            init();
    }

    @Override
    public void destroy() {
        super.destroy();

        // list and bridges are null after this, so the card must not be bound or updated again.
        bridges = null;
        list = null;
    }

    public void onPropertyUpdate(PropertyModel property, String objectId) {

        LOG.PROPERTY("ON PROPERTY UPDATE");

        if (property == null) {
            LOG.PROPERTY("PROPERTY WAS NULL");
            return;
        }

        // i is the position in list of the current item.
        int i = 0;


        LOG.PROPERTY("Checking for PropId: " + property.property_id);
        LOG.PROPERTY("Checking for ObjId: " + objectId);

        /** only do it for the widget that did not do the action **/
        for (ProductItem p : list) {
            // Each item is wrapped separately so an exception from one item is printed and the
            // loop moves on to the next.
            try {
                DeviceBridgeModel d = p.getBridgeModel();
                if (i < list.size()) {

                    LOG.PROPERTY("ObjId: " + list.get(i).getObjectId());

                    // Items match when their bridge's main property has the same property_id as
                    // the updated property.
                    if (d.mainProperty != null && d.mainProperty.property_id == property.property_id) {
                        LOG.PROPERTY("PropId: " + d.mainProperty.property_id);
                        if (!list.get(i).getObjectId().equals(objectId)) {
                            list.get(i).reload();
                        }
                    }
                }

                i++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds the position of the item whose bridge has the same id, replaces the item there, and inserts its
     * view at that same position.
     */
    public void onProductChanged(DeviceBridgeModel bridge) {

        int i = 0;

        for (ProductItem p : list) {
            // i counts the items before the one whose bridge has the same id, so it is that item's
            // position in list.
            if (!p.getBridgeModel().getId().equals(bridge.getId())) {
                i++;
            } else {

                ProductItem item = bindInvalidProduct(list.get(i), bridge, i);

                item.initData((DataViewHolder) item.getBaseViewHolder());

                if (item.getBaseViewHolder().itemView.getParent() != null) {
                    ((ViewGroup) item.getBaseViewHolder().itemView.getParent()).removeAllViews();
                }

                // Inserting at i puts the rebuilt row back at the position its item has in list.
                listView.addView(item.getBaseViewHolder().itemView, i);

                break;
            }
        }
    }

    @Override
    public void remove() {
        list.clear();
        bridges.clear();
        listView.removeAllViews();

        // A tag that differs from the card id makes the next threaded bind treat listView as
        // recycled and clear it.
        listView.setTag(-1);
    }

    @Override
    public void init() {
        int i = 0;
        for (final DeviceBridgeModel bridge : bridges) {

            // A bridge with no device is deleted and skipped without advancing i, so indices count
            // only the bridges that remain.
            if (bridge.device == null) {
                bridge.delete();
                continue;
            }

            LOG.CARD_NATIVE_PRODUCT(bridge.device.name + " " + i);

            if (bridge.mainProperty == null) {
                bridge.mainProperty = bridge.device.getPrimary();
                bridge.save();
            } else if (bridge.mainProperty.device == null || !bridge.mainProperty.device.equals(bridge.device)) {
                bridge.mainProperty = bridge.device.getPropertyById(bridge.mainProperty.property_id);
                bridge.save();
            }

            // i still advances when this returns null, so an item's index is its bridge's position
            // among kept bridges.
            ProductItem item = getProductItem(getContext(), this, bridge, i);

            if (item != null) {
                item.setUpdateListener(this);
                final ProductItem pi = item;
                LOG.CARD_NATIVE_PRODUCT("ADDING PRODUCT " + pi.getName());
                list.add(item);

                DataViewHolder viewHolder = DEVICE.createViewHolder(getContext(), item.getViewType());
                item.initData(viewHolder);

                viewHolder.itemView.setOnClickListener(v -> pi.getOnItemClickListener().onItemClick(0));
                // Rows are not attached to listView here; bindProducts adds them when the card is
                // bound.
                viewHolder.itemView.setOnLongClickListener(v -> pi.getOnItemClickListener().onItemLongClick(v));
            }

            i++;
        }

        isInitializing = false;
    }

    protected ProductItem getProductItem(Context context, NativeCard parent, DeviceBridgeModel bridge, int index) {
        return DEVICE.newProduct(context, parent, bridge, index);
    }

    @Override
    public void onItemDelete(ProductItem pi, final boolean wasCancelled, boolean isShortcutCard) {
        // Shortcut cards post a removal event, a different one when the deletion was cancelled; a
        // list card drops the row, the item and its bridge record and announces that its data
        // changed.
        if (isShortcutCard && !wasCancelled) {
            postRemoveEvent();
        } else if (isShortcutCard) {
            BusProvider.getInstance().post(new ShortcutRemoveEvent(getCardModel()));
        } else {
            listView.removeView(pi.getBaseViewHolder().itemView);
            list.remove(pi);
            pi.getBridgeModel().delete();

            BusProvider.getInstance().post(new CardDataChangeEvent(this));
        }
    }

    public void removeItem(DeviceModel device) {
        for (final ProductItem pi : list) {
            if (pi.getDeviceModel().device_id == device.device_id) {
                // Posting defers the delete to the UI thread, and it runs after this loop has
                // exited, so onItemDelete changes list outside the iteration.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        onItemDelete(pi, false, false);
                    }
                });
                break;
            }
        }
    }

    @Override
    public String getDefaultName() {
        return getContext().getString(R.string.products);
    }

    @Override
    public String getName() {
        if (cardModel != null && cardModel.name != null && cardModel.name.length() > 0) {
            String name = cardModel.name;

            // Only the two default names are mapped; every other stored name is returned
            // unchanged.
            if (name.equals("Products") || name.equals("Producten")) {
                return getDefaultName();
            } else {
                return name;
            }

        } else {
            return getDefaultName();
        }
    }

    @Override
    public Class getEditClass() {
        return ProductWizard.class;
    }

    @Override
    public NativeCardViewType getViewType() {
        return NativeCardViewType.LIST;
    }

    @Override
    public void onBindViewHolder(CardListViewHolder holder) {
        super.onBindViewHolder(holder);

        isBound = true;

        LOG.CARD_NATIVE_PRODUCT("INIT DONE");

        setEmptyView(holder.empty);

        // In threaded mode the empty state is updated by FillCardThread.onPostExecute once all
        // rows are placed.
        if (isThreaded)
            new FillCardThread().executeOnExecutor(TASK.THREAD_POOL_EXECUTOR);
        else {
            bindProducts();
            updateEmptyStatus(isEmpty());
        }
    }

    /**
     * Detaches the old item's row, builds a replacement with a fresh view holder and stores it at
     * index in list. The caller must run initData on the result and attach its view, and index
     * must be the old item's position.
     */
    protected ProductItem bindInvalidProduct(ProductItem item, DeviceBridgeModel bridge, int index) {

        LOG.CARD_NATIVE_PRODUCT("PRODUCT " + item.getDeviceModel().name + " IS INVALID.");

        View iv = item.getBaseViewHolder().itemView;

        ViewGroup parent = (ViewGroup) iv.getParent();
        if (parent != null)
            parent.removeView(iv);

        ProductItem tempItem = getProductItem(getContext(), this, bridge, index);
        tempItem.setBaseViewHolder(DEVICE.createViewHolder(getContext(), tempItem.getViewType()));

        tempItem.setUpdateListener(this);

        list.set(index, tempItem);
        return tempItem;
    }

    protected void bindProducts() {

        // All rows are cleared first because every kept item is re-added below; adding without
        // this would duplicate rows.
        listView.removeAllViews();

        Iterator<ProductItem> iterator = list.iterator();
        int i = 0;

        while (iterator.hasNext()) {
            ProductItem item = iterator.next();
            // The bridge is re-read; null means its record is gone, so the item is dropped.
            DeviceBridgeModel bridge = item.getBridgeModel().getUpdate();

            if (bridge == null) {
                iterator.remove();

                continue;
            } else if (bridge.device == null) {
                bridge.delete();
                iterator.remove();

                continue;
            } else if (bridge.mainProperty == null) {
                // Unlike init, the filled-in main property is not saved here.
                bridge.mainProperty = bridge.device.getPrimary();
            }

            item.setBridgeModel(bridge);

            // i counts only kept items, so it equals the item's current index after earlier
            // removals. Example: with items A, B, C and A's bridge gone, B is handled with i = 0.
            // list.set inside bindInvalidProduct is not a structural change, so the iterator stays
            // usable.
            if (!item.isValid()) {
                item = bindInvalidProduct(item, bridge, i);
            }

            item.initData((DataViewHolder) item.getBaseViewHolder());

            // An Android view can have only one parent, so the row is detached from any earlier
            // parent before it is added.
            if (item.getBaseViewHolder().itemView.getParent() != null) {
                ((ViewGroup) item.getBaseViewHolder().itemView.getParent()).removeView(item.getBaseViewHolder().itemView);
            }

            listView.addView(item.getBaseViewHolder().itemView);

            i++;
        }
    }

    @Override
    public View setupChildView(int childPosition, final BaseObject object, View convertView, ViewGroup parent) {
        // Rows are added to listView directly, so no child view is built here.
        return null;
    }

    @Subscribe
    public void onEvent(ItemReorderEvent event) {
        if (event.card == cardModel)
            rearrange(event.ids);
    }

    /**
     * ids are positions in the current list, given in the new order. Example: ids {2, 0, 1} on A,
     * B, C give C, A, B; the positions are then saved and the rows rebuilt.
     */
    protected void rearrange(int[] ids) {
        LOG.D("rearrange");
        ArrayList<ProductItem> updated = new ArrayList<>();

        for(int id : ids)
        {
            updated.add(list.get(id));
        }

        list = updated;
        save();

        bindProducts();
    }

    protected void save()
    {
        // Each bridge stores its item's index, so the order persists.
        for(int i = 0; i < list.size(); i++)
        {
            DeviceBridgeModel bridge = list.get(i).getBridgeModel();
            bridge.position = i;
            bridge.save();
        }
    }

    public void onDeviceUpdate(int id) {
        for (ProductItem item : list) {
            // Only the first item for the device is updated and rebuilt in place through
            // onProductChanged.
            if (item.getBridgeModel().device.device_id == id) {
                item.updateBridge();
                onProductChanged(item.getBridgeModel());
                break;
            }
        }
    }

    @Override
    public void refresh() {
        LOG.CARD_NATIVE_PRODUCT("Refreshing ProductListCard " + getCardModel().name);
        // Items are refreshed for as many positions as listView has rows.
        for (int i = 0; i < listView.getChildCount(); i++) {
            list.get(i).refresh();
        }
    }

    @Override
    public int getMenuResource() {
        return R.menu.card_scene_menu;
    }

    /***
     * This thread executes the creation and initData method of products
     */
    protected class FillCardThread extends AsyncTask<Void, ProductItem, Void> {

        /**
         * True when listView's tag is not this card's id, meaning it last showed another card or
         * was reset by remove.
         */
        boolean recycling = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            /** if we are recycling this card **/
            recycling = !listView.getTag().equals(cardModel.getId());

            if (recycling || isInitializing) {
                LOG.CARD_NATIVE_PRODUCT("RECYCLING / INITIALIZING PRODUCT LIST NATIVE CARD");
                LOG.CARD_NATIVE_PRODUCT("LISTVIEW: " + listView.getTag().toString());
                LOG.CARD_NATIVE_PRODUCT("CARD: " + cardModel.getId());

                // Rows are cleared so the progress updates can append every item from scratch.
                listView.removeAllViews();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            LOG.CARD_NATIVE_PRODUCT("START OF BACKGROUND THREAD");

            /** if we are initializing a new card **/
            if (isInitializing) {

                int i = 0;

                /** create new product items for every bridge **/
                for (final DeviceBridgeModel bridge : bridges) {
                    // Creation path: null bridges are skipped, deviceless bridges are deleted,
                    // main properties are repaired and saved as in init, and each new item gets a
                    // view holder and is published for initData on the UI thread.
                    if (bridge == null)
                        continue;

                    else if (bridge.device == null) {
                        bridge.delete();
                        continue;
                    }

                    LOG.D("CREATING DEVICE: " + bridge.device.name);

                    if (bridge.mainProperty == null) {
                        bridge.mainProperty = bridge.device.getPrimary();
                    } else if (bridge.mainProperty.device == null || !bridge.mainProperty.device.equals(bridge.device)) {
                        // find the property with the same id for the updated device
                        bridge.mainProperty = bridge.device.getPropertyById(bridge.mainProperty.property_id);
                    }
                    bridge.save();

                    LOG.CARD_NATIVE_LIST(bridge.device.name + " " + i);

                    final ProductItem item = getProductItem(getContext(), ProductListNativeCard.this, bridge, i);

                    // i advances even when no item is built, so indices follow the bridge order.
                    if (item == null) {
                        i++;
                        continue;
                    }

                    list.add(item);

                    item.setBaseViewHolder(DEVICE.createViewHolder(getContext(), item.getViewType()));
                    item.setUpdateListener(ProductListNativeCard.this);
                    publishProgress(new ProductItem[]{item});

                    i++;
                }
            }
            /** if we are not initializing **/
            else {
                // Refresh path, mirroring bindProducts but leaving row changes to
                // onProgressUpdate. Progress arrays encode the action: one element refreshes an
                // item, two elements are a replacement followed by the old item, and three
                // elements with two nulls remove the first element's row.
                Iterator<ProductItem> iterator = list.iterator();
                int i = 0;

                while (iterator.hasNext()) {
                    ProductItem item = iterator.next();
                    DeviceBridgeModel bridge = item.getBridgeModel().getUpdate();


                    if (bridge == null) {
                        iterator.remove();
                        publishProgress(new ProductItem[]{item, null, null});
                        continue;
                    }
                    /** if the bridge is invalid **/
                    else if (bridge.device == null) {
                        bridge.delete();
                        iterator.remove();
                        publishProgress(new ProductItem[]{item, null, null});
                        continue;
                    } else if (bridge.mainProperty == null) {
                        bridge.mainProperty = bridge.device.getPrimary();
                    }

                    item.setBridgeModel(bridge);

                    /** for every item we check the validity **/
                    boolean isInvalid = false;
                    ProductItem spareItem = null;

                    /** if the item is invalid, we need to create a new item **/
                    if (!item.isValid()) {
                        isInvalid = true;

                        LOG.CARD_NATIVE_PRODUCT("PRODUCT " + item.getDeviceModel().name + " IS INVALID.");

                        spareItem = getProductItem(getContext(), ProductListNativeCard.this, bridge, i);

                        spareItem.setBaseViewHolder(DEVICE.createViewHolder(getContext(), spareItem.getViewType()));

                        spareItem.setUpdateListener(ProductListNativeCard.this);

                        // The replacement takes the old item's slot; i counts only kept items, so
                        // it is the current index.
                        list.set(i, spareItem);
                    }

                    if (isInvalid) {
                        publishProgress(new ProductItem[]{spareItem, item});
                    } else {
                        publishProgress(new ProductItem[]{item});
                    }

                    i++;
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(ProductItem... values) {
            super.onProgressUpdate(values);

            ProductItem item = values[0];

            // initData runs on the first element for every kind of update, including removals.
            item.initData((DataViewHolder) item.getBaseViewHolder());

            if (isInitializing || recycling) {
                // After a clear, a removed item never had a row here, so nothing is done for it;
                // other items are appended in the order they arrive.
                if (values.length == 3)
                    return;

                if (item.getBaseViewHolder().itemView.getParent() != null) {
                    ((ViewGroup) item.getBaseViewHolder().itemView.getParent()).removeView(item.getBaseViewHolder().itemView);
                }

                listView.addView(item.getBaseViewHolder().itemView);
            } else {

                // Replacement: the new row goes where the old row sat in its parent, or, if the
                // old row was detached, at the replacement's index in list.
                if (values.length > 1 && values[1] != null) {

                    item = values[1];

                    LOG.CARD_NATIVE_PRODUCT("ON PROGRESS UPDATE CHANGE");

                    View iv = item.getBaseViewHolder().itemView;

                    ViewGroup parent = (ViewGroup) iv.getParent();
                    if (parent != null) {
                        int index = parent.indexOfChild(iv);
                        parent.removeView(iv);

                        parent.addView(values[0].getBaseViewHolder().itemView, index);
                    } else {
                        int index = list.indexOf(values[0]);

                        listView.addView(values[0].getBaseViewHolder().itemView, index);
                    }

                } else if (values.length == 3) {
                    LOG.CARD_NATIVE_PRODUCT("ON PROGRESS UPDATE REMOVE");

                    int index = listView.indexOfChild(item.getBaseViewHolder().itemView);

                    listView.removeViewAt(index);
                }
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Tagging listView with the card id makes the next bind of this same card take the
            // refresh path without clearing rows.
            listView.setTag(cardModel.getId());
            isInitializing = false;
            updateEmptyStatus(isEmpty());
        }
    }
}
