/*
 * Builds and maintains a list card of scene items, one per scene bridge of the card model, each
 * shown as an inflated row view inside listView. Rows are built either at construction by init()
 * or, when threaded, by FillCardThread, which creates or refreshes items off the UI thread and
 * hands each to onProgressUpdate to attach its view. On each refresh a bridge's getUpdate()
 * decides an item's fate: a null update or an update without a scene drops the item, and an
 * invalid scene swaps in a fresh item at the same index. Reorder events, deletions and scene
 * changes rewrite both list and the matching listView children.
 */
package com.cyreza.cards.cards.scene;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyreza.cards.cards.base.ListNativeCard;
import com.cyreza.cards.cards.base.NativeCardViewType;
import com.cyreza.cards.viewholders.CardListViewHolder;
import com.cyreza.dashboard.R;
import com.cyreza.general.TASK;
import com.cyreza.general.events.CardDataChangeEvent;
import com.cyreza.general.events.ItemReorderEvent;
import com.cyreza.general.events.ShortcutRemoveEvent;
import com.cyreza.general.listeners.UpdateListener;
import com.cyreza.general.objects.BaseObject;
import com.cyreza.general.objects.viewholders.BaseViewHolder;
import com.cyreza.items.SceneItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.models.CardModel;
import com.cyreza.lib.models.SceneBridgeModel;
import com.cyreza.lib.models.SceneModel;
import com.cyreza.wizard.activities.SceneWizard;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Acts as the UpdateListener of every SceneItem it creates, so item deletions come back through
 * onItemDelete.
 */
public class SceneListNativeCard extends ListNativeCard implements UpdateListener<SceneItem> {

    /**
     * Items in display order; after a bind, the item at index i here owns the i-th child view of
     * listView.
     */
    ArrayList<SceneItem> list = new ArrayList<>();
    public boolean isEmpty = false;
    public boolean isBound = false;
    /**
     * Bridges are read once from the card model in the constructor, and both init() and
     * FillCardThread build items from this snapshot.
     */
    ArrayList<SceneBridgeModel> bridges;
    /**
     * When true, the constructor skips init() and rows are built by FillCardThread on each bind
     * instead.
     */
    public boolean isThreaded = false;
    /**
     * Stays true until the first build finishes (end of init() or onPostExecute); while true,
     * FillCardThread builds from bridges and appends rows instead of refreshing list.
     */
    public boolean isInitializing = true;

    public SceneListNativeCard(Context context, CardModel cardModel, boolean threaded) {
        super(context, cardModel);
        this.isThreaded = threaded;
        bridges = getCardModel().sceneBridges();
        // Unthreaded cards build their items immediately, on the calling thread.
        if (!isThreaded) {
            init();
        }
    }

    @Override
    public void init() {
        LOG.CARD_SCENE("init");
        // i counts only bridges that have a scene, so deleted bridges leave no gap; e.g. bridges
        // [A, no scene, B] give click positions 0 and 1.
        int i = 0;
        for (SceneBridgeModel bridge : bridges) {
            if (bridge.scene == null) {
                //cleanup
                bridge.delete();
            } else {
                final SceneItem sceneItem = getSceneItem(this, bridge);
                if(sceneItem != null) {

                    sceneItem.setUpdateListener(this);
                    list.add(sceneItem);
                    //create sceneLayout
                    BaseViewHolder viewHolder = sceneItem.getNewBaseViewHolder(LayoutInflater.from(getContext()).inflate(sceneItem.getLayoutId(), null, false));
                    // The row is filled here but not yet added to listView; bindScenes attaches it
                    // later.
                    sceneItem.initData(viewHolder);
                    // The position is copied per row so each click listener reports its own index
                    // rather than the loop's final value.
                    final int finalI = i;
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sceneItem.getOnItemClickListener().onItemClick(finalI);
                        }
                    });

                    viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return sceneItem.getOnItemClickListener().onItemLongClick(v);
                        }
                    });
                }
                i++;
            }
        }
        isInitializing = false;
    }

    /**
     * Factory hook so subclasses can supply their own item type; the first argument is handed to
     * the item unchanged.
     */
    protected SceneItem getSceneItem(Object list, SceneBridgeModel bridge){
        return new SceneItem<>(list, bridge);
    }

    @Override
    public View setupChildView(int childPosition, BaseObject detailsItem, View convertView, ViewGroup parent) {
        // This card always returns null here and attaches its row views to listView itself.
        return null;
    }

    @Override
    public void onItemDelete(SceneItem item, boolean isShortcut, boolean isEmpty) {
        LOG.CARD_SCENE(" " + item.getName());
        // The isEmpty flag from the caller picks the outcome: a regular card is removed, a
        // shortcut is removed via a bus event, otherwise only this row, its list entry and its
        // scene model go and a data-change event is posted.
        if (isEmpty && !isShortcut) {
            postRemoveEvent();
        } else if(isEmpty){
            BusProvider.getInstance().post(new ShortcutRemoveEvent(getCardModel()));
        } else {
            listView.removeView(item.getBaseViewHolder().itemView);
            list.remove(item);
            item.getSceneModel().delete();
            BusProvider.getInstance().post(new CardDataChangeEvent(this));
        }
    }

    @Override
    public void remove() {
        super.remove();
        // Resetting the tag to -1 makes the next FillCardThread see a tag that differs from the
        // card id, so it clears and re-adds all rows.
        if(list != null) list.clear();
        if(bridges != null) bridges.clear();
        if(listView != null) {
            listView.removeAllViews();
            listView.setTag(-1);
        }
    }

    @Override
    public String getDefaultName() {
        Context context = getContext();
        // Falls back to a fixed English label when the card has no context.
        if(context == null) return "Scenes";
        return context.getString(R.string.scenes);
    }

    @Override
    public NativeCardViewType getViewType() {
        return NativeCardViewType.LIST;
    }

    @Override
    public void onBindViewHolder(CardListViewHolder holder) {
        super.onBindViewHolder(holder);
        isBound = true;
        // The progress bar is shown before rows are built; the threaded path fills via
        // FillCardThread, the other rebuilds synchronously and then updates the empty view.
        setProgressView(holder.progress);
        updateProgressBar(true, false);

        if(isThreaded) {
            FillCardThread fillCardThread = new FillCardThread();
            // Runs on the shared pool; doInBackground synchronizes on this card so two fills of
            // the same card do not work on list at once.
            fillCardThread.executeOnExecutor(TASK.THREAD_POOL_EXECUTOR);
        } else {
            bindScenes();
            updateEmptyStatus(isEmpty());
        }
    }

    protected void bindScenes() {
        // Starts from an empty listView and re-adds each kept row in list order, so a bind
        // reflects the current order of list.
        listView.removeAllViews();
        // i is the position among kept items and is passed to bindInvalidScene as the list index
        // to replace.
        int i = 0;
        Iterator<SceneItem> iterator = list.iterator();
        while(iterator.hasNext()) {
            SceneItem item = iterator.next();
            SceneBridgeModel bridge = item.getBridgeModel();
            // A null update drops the item; an update whose scene is null is deleted and dropped
            // as well.
            SceneBridgeModel update = bridge.getUpdate();
            if (update != null) {
                if (update.scene != null) {
                    item.setBridgeModel(update);
                    if(!item.isValid(update.scene)){
                        // An invalid scene gets a freshly inflated item that replaces this one at
                        // index i.
                        item = bindInvalidScene(item, update, i);
                    }
                    item.initData(item.getBaseViewHolder());
                    // `addView` throws when the view already has a parent, so the view is taken
                    // out of its old parent first.
                    if(item.getBaseViewHolder().itemView.getParent() != null) {
                        ((ViewGroup) item.getBaseViewHolder().itemView.getParent()).removeView(item.getBaseViewHolder().itemView);
                    }
                    listView.addView(item.getBaseViewHolder().itemView);
                    i++;
                } else {
                    //cleanup
                    update.delete();
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // walking list.
                    iterator.remove();
                }
            } else {
                iterator.remove();
            }
        }
    }

    /**
     * Detaches the old row, builds a new item and view for the given bridge, registers this card
     * as its listener and stores it at position in list; the caller must run initData and add the
     * returned view, and position must be a valid index of list.
     */
    protected SceneItem bindInvalidScene(SceneItem item, SceneBridgeModel bridge, int position){
        LOG.CARD_SCENE("SCENE " + item.getSceneModel().name + " IS INVALID.");
        View view = item.getBaseViewHolder().itemView;
        ViewGroup parent = (ViewGroup) view.getParent();
        if(parent != null){
            parent.removeView(view);
        }

        SceneItem invalidItem = getSceneItem(this, bridge);
        invalidItem.setBaseViewHolder(invalidItem.getNewBaseViewHolder(LayoutInflater.from(getContext()).inflate(invalidItem.getLayoutId(), null, false)));

        invalidItem.setUpdateListener(this);
        list.set(position, invalidItem);
        return invalidItem;
    }

    @Override
    public int getMenuResource() {
        return R.menu.card_scene_menu;
    }

    @Override
    public boolean onMenuItem(int itemId) {
        switch (itemId) {
            case R.id.action_edit:
                edit();
                return true;
            case R.id.action_remove:
                createRemoveDialog();
                return true;
            default: return false;
        }
    }

    @Subscribe
    public void onEvent(ItemReorderEvent event){
        // Reference comparison: only events carrying this exact CardModel instance reorder this
        // card.
        if(event.card == cardModel) {
            rearrange(event.ids);
        }
    }

    /**
     * New position k takes the item that was at ids[k]; e.g. list [A, B, C] with ids {2, 0, 1}
     * becomes [C, A, B], and an out-of-range id throws before list is replaced.
     */
    protected void rearrange(int[] ids){
        LOG.CARD_SCENE("Rearrange");
        ArrayList<SceneItem> items = new ArrayList<>();
        for(int id : ids){
            items.add(list.get(id));
        }
        list = items;
        // Persists the new positions, then rebuilds listView in the new order.
        save();
        bindScenes();
    }

    private void save() {
        // Each bridge's position is set to its index in list and saved, one save per item.
        for (int i = 0; i < list.size(); i++) {
            SceneBridgeModel item = list.get(i).getBridgeModel();
            item.position = i;
            item.save();
        }
    }

    /**
     * Looks up the index by bridge id in `list` and uses the same index in `listView`. Nothing
     * happens when no id matches.
     */
    public void onSceneChange(SceneBridgeModel bridge) {
        int i = 0;
        for (SceneItem listItem : list) {
            if(listItem.getBridgeModel().getId().equals(bridge.getId())){
                // A matching bridge always takes the invalid-item path, and its new view is
                // inserted at the same child index i.
                SceneItem invalidItem = bindInvalidScene(listItem, bridge, i);
                invalidItem.initData(invalidItem.getBaseViewHolder());
                if(invalidItem.getBaseViewHolder().itemView.getParent() != null) {
                    ((ViewGroup) invalidItem.getBaseViewHolder().itemView.getParent()).removeAllViews();
                }
                listView.addView(invalidItem.getBaseViewHolder().itemView, i);
                break;
            } else {
                i++;
            }
        }
    }

    /**
     * Items are matched by the scene model's on field, not by id; the first match takes its bridge
     * update and is rebuilt through onSceneChange.
     */
    public void onSceneUpdate(SceneModel scene) {
        for (SceneItem item : list) {
            if(item.getSceneModel().on.equals(scene.on)){
                item.setBridgeModel(item.getBridgeModel().getUpdate());
                onSceneChange(item.getBridgeModel());
                break;
            }
        }
    }

    @Override
    public Class getEditClass() {
        return SceneWizard.class;
    }

    /**
     * onPreExecute, onProgressUpdate and onPostExecute run on the UI thread and doInBackground off
     * it; views are inflated in the background but attached to listView only in onProgressUpdate.
     */
    private class FillCardThread extends AsyncTask<Void, SceneItem, Void>{

        /**
         * True when listView's tag shows it was last filled for a different card.
         */
        boolean recycling = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // listView's tag holds the id of the card it was last filled for; a different tag
            // means the view is being reused and is cleared before refilling.
            recycling = !listView.getTag().equals(cardModel.getId());
            if(recycling || isInitializing) {
                listView.removeAllViews();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            int i = 0;
            synchronized (SceneListNativeCard.this) {
            // The first fill builds items from bridges; later fills refresh the existing items,
            // and both publish each item so its view is handled on the UI thread.
            if (isInitializing && list.isEmpty()) {
                for (SceneBridgeModel bridge : bridges) {
                    if (bridge.scene == null) {
                        //cleanup
                        bridge.delete();
                        continue;
                    }
                    final SceneItem sceneItem = getSceneItem(SceneListNativeCard.this, bridge);
                    list.add(sceneItem);
                    sceneItem.setBaseViewHolder(sceneItem.getNewBaseViewHolder(LayoutInflater.from(getContext()).inflate(sceneItem.getLayoutId(), null, false)));
                    sceneItem.setUpdateListener(SceneListNativeCard.this);
                    // A one-element publish means: fill the item and append its view.
                    publishProgress(sceneItem);
                }
            } else {
                Iterator<SceneItem> iterator = list.iterator();
                while (iterator.hasNext()) {
                    SceneItem modelItem = iterator.next();
                    SceneBridgeModel bridge = modelItem.getBridgeModel();
                    SceneBridgeModel update = bridge.getUpdate();
                    if (update != null) {
                        if (update.scene != null) {
                            modelItem.setBridgeModel(update);
                            // previous stays null for valid items, so onProgressUpdate swaps views
                            // only when an invalid item replaced one.
                            SceneItem previous = null;
                            if (!modelItem.isValid(update.scene)) {
                                LOG.CARD_SCENE("SCENE " + modelItem.getSceneModel().name + " IS INVALID.");

                                SceneItem invalidItem = getSceneItem(SceneListNativeCard.this, update);
                                invalidItem.setBaseViewHolder(invalidItem.getNewBaseViewHolder(LayoutInflater.from(getContext()).inflate(invalidItem.getLayoutId(), null, false)));
                                invalidItem.setUpdateListener(SceneListNativeCard.this);

                                previous = modelItem;
                                modelItem = invalidItem;

                                list.set(i, modelItem);
                            }

                            // A two-element publish carries the new item plus the replaced item,
                            // or null.
                            publishProgress(modelItem, previous);
                            i++;
                        } else {
                            //cleanup
                            update.delete();
                            iterator.remove();
                            // A three-element publish marks a removal; onProgressUpdate only
                            // detaches that item's view.
                            publishProgress(modelItem, null, null);
                        }
                    } else {
                        iterator.remove();
                        publishProgress(modelItem, null, null);
                    }
                }
            }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(SceneItem... item) {
            super.onProgressUpdate(item);
            SceneItem sceneItem = item[0];
            // The argument count encodes the action: more than two detaches, otherwise the item is
            // filled and then appended (first or reused fill) or swapped in place.
            if (item.length > 2) {
                View removedView = sceneItem.getBaseViewHolder().itemView;
                if (removedView.getParent() != null) {
                    ((ViewGroup) removedView.getParent()).removeView(removedView);
                }
                return;
            }
            sceneItem.initData(sceneItem.getBaseViewHolder());
            if(isInitializing || recycling) {
                if(sceneItem.getBaseViewHolder().itemView.getParent() != null) {
                    ((ViewGroup) sceneItem.getBaseViewHolder().itemView.getParent()).removeView(sceneItem.getBaseViewHolder().itemView);
                }
                listView.addView(sceneItem.getBaseViewHolder().itemView);
            } else {
                // A replacement takes the old view's slot to keep order, e.g. an old view at child
                // index 2 is removed and the new one inserted at 2; if the old view has no parent,
                // the new one goes at its index in list.
                if (item.length > 1 && item[1] != null) {
                    View view = item[1].getBaseViewHolder().itemView;
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        int index = parent.indexOfChild(view);
                        parent.removeView(view);
                        parent.addView(sceneItem.getBaseViewHolder().itemView, index);
                    } else {
                        int index = list.indexOf(sceneItem);
                        listView.addView(sceneItem.getBaseViewHolder().itemView, index);
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Recording the card id lets the next fill on this listView skip the full rebuild.
            listView.setTag(cardModel.getId());
            isInitializing = false;
        }
    }
}
