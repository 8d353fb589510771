/*
 * Shows a card's scenes as a grid and is the base of the self-filling grid variant. Each bind
 * stores the grid view, calls init, which rebuilds items from the card model's scene bridges and
 * creates a fresh adapter, and then attaches that adapter. The bridges list is shared with
 * subclasses. Deleting an item removes it from the adapter, this list and storage, then posts a
 * change event, while deletes from a shortcut only post an event. Scene updates and reorder events
 * for this card go to the adapter.
 */
package com.cyreza.cards.cards.scene;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreza.cards.cards.base.GridNativeCard;
import com.cyreza.cards.cards.base.NativeCardViewType;
import com.cyreza.cards.viewholders.CardGridViewHolder;
import com.cyreza.dashboard.R;
import com.cyreza.general.events.CardDataChangeEvent;
import com.cyreza.general.events.ItemReorderEvent;
import com.cyreza.general.events.ShortcutRemoveEvent;
import com.cyreza.general.listeners.UpdateListener;
import com.cyreza.general.objects.BaseObject;
import com.cyreza.items.SceneItem;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.models.CardModel;
import com.cyreza.lib.models.SceneBridgeModel;
import com.cyreza.lib.models.SceneModel;
import com.cyreza.wizard.activities.SceneWizard;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class SceneGridNativeCard extends GridNativeCard implements UpdateListener<SceneItem> {
    /**
     * Set only from the constructors here.
     */
    public boolean isThreaded = false;
    /**
     * Filled from the card model by initChildren and shrunk by onItemDelete; subclasses also
     * assign it when they rebuild bridges.
     */
    protected List<SceneBridgeModel> bridges;

    public SceneGridNativeCard(Context context, int view, CardModel cardModel, boolean threaded) {
        super(context, view, cardModel);
        isThreaded = threaded;
    }

    public SceneGridNativeCard(Context context, CardModel cardModel, boolean threaded) {
        super(context, cardModel);
        isThreaded = threaded;
    }

    public void onSceneUpdate(SceneModel scene){
        gridAdapter.onSceneUpdate(scene);
    }

    @Override
    public void init() {
        // A null result gives an empty grid rather than a null item list for the adapter.
        List items = initChildren();
        if (items == null){
            items = new ArrayList<>();
        }
        gridAdapter = new GridAdapter(getContext(),items);
    }

    @Override
    protected List<SceneItem> initChildren() {
        List<SceneItem> sceneItems = new ArrayList<>();
        bridges = getCardModel().sceneBridges();
        for (SceneBridgeModel sceneBridgeModel : bridges) {
            LOG.CARD_SCENE("initChildren " + sceneBridgeModel.toString());
            // A bridge whose scene is gone is deleted from storage and gets no item.
            if (sceneBridgeModel.scene == null){
                sceneBridgeModel.delete();
                continue;
            }
            SceneItem sceneItem = getSceneItem(this, sceneBridgeModel);
            sceneItem.setUpdateListener(this);
            sceneItems.add(sceneItem);
        }
        return sceneItems;
    }

    /**
     * Hook for subclasses to change item behaviour, such as making items non-removable.
     */
    protected SceneItem getSceneItem(Object parent, SceneBridgeModel bridge) {
        return new SceneItem(parent, bridge);
    }

    @Override
    public void onItemDelete(SceneItem sceneItem, boolean isDrawerItem, boolean inShortCut) {
        // From a shortcut outside the drawer postRemoveEvent is called; from a shortcut in the
        // drawer a ShortcutRemoveEvent for this card model is posted. Neither path touches the
        // bridges.
        if (inShortCut && !isDrawerItem) {
            postRemoveEvent();
            return;
        } else if (inShortCut) {
            BusProvider.getInstance().post(new ShortcutRemoveEvent(getCardModel()));
            return;
        }
        gridAdapter.remove(sceneItem);
        bridges.remove(sceneItem.getBridgeModel());
        // The bridge row is deleted after it has left the adapter and the list; then the adapter
        // redraws and listeners learn the card data changed.
        sceneItem.getBridgeModel().delete();
        gridAdapter.notifyDataSetChanged();
        BusProvider.getInstance().post(new CardDataChangeEvent(this));
    }

    @Override
    public View setupChildView(int i, BaseObject baseObject, View convertView, ViewGroup parent) {

        SceneViewHolder holder;
        // Reuses the holder stored in the view's tag, so findViewById runs only on a view's first
        // use; convertView must not be null here.
        if (convertView.getTag() == null){
            holder = new SceneViewHolder();
            holder.name = convertView.findViewById(R.id.card_grid_item_title);
            convertView.setTag(holder);
        } else {
            holder = (SceneViewHolder) convertView.getTag();
        }
        SceneItem item = (SceneItem) baseObject;

        holder.name.setText(item.getName());
        // Selection is what lets a TextView with marquee ellipsizing scroll a long title.
        holder.name.setSelected(true);



        return convertView;
    }

    @Override
    public void onBindViewHolder(CardGridViewHolder viewHolder) {
        super.onBindViewHolder(viewHolder);

        gridView = viewHolder.mGrid;
        gridView.setExpanded(true);
        // Rebuilds the items and a new adapter on every bind, so the grid follows the current
        // bridges.
        init();
        // Set the adapter
        gridView.setAdapter(gridAdapter);

    }

    @Override
    public Class getEditClass() {
        return SceneWizard.class;
    }

    @Override
    public String getDefaultName() {
        return getContext().getString(R.string.scenes);
    }

    @Override
    public NativeCardViewType getViewType() {
        return NativeCardViewType.GRID;
    }

    @Override
    public int getMenuResource() {
        return R.menu.card_scene_menu;
    }

    @Override
    public boolean onMenuItem(int itemId) {
        if (itemId == R.id.action_edit) {
            edit();
            return true;
        } else if (itemId == R.id.action_remove) {
            createRemoveDialog();
            return true;
        }
        // False leaves other menu items to the caller.
        return false;
    }

    @Subscribe
    public void onEvent(ItemReorderEvent event) {
        // Compared by reference, so only events carrying this exact model instance rearrange the
        // grid.
        if (event.card == this.cardModel) {
            gridAdapter.rearrange(event.ids);
        }
    }


    private static class SceneViewHolder{
        TextView name;
        ImageView icon;
    }
}
