/*
 * Builds a list card that holds one item for every scene of the current user. initBridges
 * reconciles the card's stored bridges with the user's scenes in one transaction, keeping matching
 * bridges in their stored order and saving new ones after them. init runs it before the parent's
 * init, and bindScenes runs it again on every bind. bindScenes then turns the bridges into list
 * items, reusing a matching item or inflating and wiring a new view, before handing the list to
 * the parent.
 */
package com.cyreza.cards.cards.scene;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.activeandroid.ActiveAndroid;
import com.cyreza.cards.cards.base.NativeCardViewType;
import com.cyreza.dashboard.R;
import com.cyreza.general.events.ItemReorderEvent;
import com.cyreza.general.objects.viewholders.BaseViewHolder;
import com.cyreza.items.SceneItem;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.CardModel;
import com.cyreza.lib.models.SceneBridgeModel;
import com.cyreza.lib.models.SceneModel;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class SceneAutoFillListNativeCard extends SceneListNativeCard {
    public SceneAutoFillListNativeCard(Context context, CardModel cardModel, boolean threaded) {
        super(context, cardModel, threaded);
    }

    @Override
    public void init() {
        initBridges();
        super.init();
    }

    @Override
    public String getName() {
        // Same title rules as the grid variant: empty names and "Scenes" give the localized
        // default, the "all scenes" spellings a localized "all" title.
        if (cardModel == null || cardModel.name == null || cardModel.name.length() <= 0)
            return getDefaultName();
        String name = cardModel.name;
        switch (name){
            case "Scenes":
                return getDefaultName();
            case "All Scenes":
            case "Alle Scenes":
                return String.format(getContext().getString(R.string.all), getContext().getString(R.string.scenes));
        }
        return name;
    }

    @Override
    public NativeCardViewType getViewType() {
        return NativeCardViewType.LIST;
    }

    private void initBridges() {
        try {
            ActiveAndroid.beginTransaction();
            ArrayList<SceneModel> scenes = SceneModel.getAllFromUser(AccountGeneral.getInstance(getContext()).getCurrentUserId());
            ArrayList<SceneBridgeModel> oldSceneBridges = getCardModel().sceneBridges();

            ArrayList<SceneBridgeModel> bridgeModels = new ArrayList<>();
            // Bridges with a null scene never match and are dropped; duplicates for one scene keep
            // only the first, because the matched scene is removed from the working list.
            for (SceneBridgeModel sceneBridge : oldSceneBridges) {
                boolean exists = false;
                for (SceneModel s : scenes){
                    if (sceneBridge.scene != null && sceneBridge.scene.equals(s)){
                        exists = true;
                        break;
                    }
                }
                if (exists){
                    bridgeModels.add(sceneBridge);
                    LOG.CARD_SCENE("Add old " + sceneBridge.toString());
                    scenes.remove(sceneBridge.scene);
                }
            }

            // Scenes left here have no bridge yet; each gets one saved to the card and appended
            // after the kept bridges.
            for (SceneModel scene : scenes) {
                SceneBridgeModel bridgeModel = new SceneBridgeModel(cardModel, scene);
                bridgeModel.save();
                bridgeModels.add(bridgeModel);
            }
            bridges = bridgeModels;

            // Unless this runs, endTransaction in the finally block rolls back the bridges saved
            // above.
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    @Subscribe
    @Override
    public void onEvent(ItemReorderEvent event) {
        if (event.card == this.cardModel) {
            rearrange(event.ids);
        }
    }

    @Override
    protected void bindScenes() {
        // Refreshes bridges first, so scenes added since the last bind get items.
        initBridges();
        ArrayList<SceneItem> newItems = new ArrayList<>();
        for (SceneBridgeModel bridge : bridges) {
            boolean exists = false;
            SceneItem item = null;
            // A matched item is reused and taken out of the old list; the lookup stops at the
            // first match.
            for (SceneItem sceneItem : list) {
                if (sceneItem.getBridgeModel().equals(bridge.scene)) {
                    exists = true;
                    item = sceneItem;
                    break;
                }
            }
            if (exists){
                newItems.add(list.get(list.indexOf(item)));
                LOG.CARD_SCENE("bind old " + item.getBridgeModel().toString());
                list.remove(item);
            } else {
                final SceneItem newSceneItem = getSceneItem(this, bridge);
                LOG.CARD_SCENE("bind new " + bridge.toString());
                // Inflate the item's layout and bind its data
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // Inflated without a parent, so the view is not attached anywhere yet.
                final View view = inflater.inflate(newSceneItem.getLayoutId(), null, false);
                final BaseViewHolder viewHolder = newSceneItem.getNewBaseViewHolder(view);
                newSceneItem.initData(viewHolder);
                // The index is captured when the item is built: a new item for the third bridge
                // gets position 2, and its clicks report 2 even if the list changes later.
                final int position = newItems.size();
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        newSceneItem.getOnItemClickListener().onItemClick(position);
                    }
                });
                viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return newSceneItem.getOnItemClickListener().onItemLongClick(v);
                    }
                });
                newItems.add(newSceneItem);
            }
        }
        // Old items not matched to a current bridge are discarded, as only newItems is kept.
        list = newItems;
        super.bindScenes();
    }

    @Override
    protected SceneItem getSceneItem(Object parent, SceneBridgeModel bridge) {
        // Not removable, since the next bind recreates a bridge for any scene the user still has.
        SceneItem sceneItem = new SceneItem(parent, bridge);
        sceneItem.setRemovable(false);
        return sceneItem;
    }
}
