/*
 * Builds a scene grid card that fills itself with every scene of the current user. Before the
 * parent grid's init turns the card's bridges into items, initBridges reconciles the stored
 * bridges with the user's scenes inside one database transaction and saves a bridge for each scene
 * that lacks one. Items are made non-removable, and reorder events for this card's model rearrange
 * the adapter.
 */
package com.cyreza.cards.cards.scene;

import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.cyreza.dashboard.R;
import com.cyreza.general.events.ItemReorderEvent;
import com.cyreza.items.SceneItem;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.CardModel;
import com.cyreza.lib.models.SceneBridgeModel;
import com.cyreza.lib.models.SceneModel;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class SceneAutoFillGridNativeCard extends SceneGridNativeCard {
    public SceneAutoFillGridNativeCard(Context context, CardModel cardModel, boolean threaded) {
        super(context, cardModel, threaded);
    }

    public SceneAutoFillGridNativeCard(Context context, int layout, CardModel cardModel, boolean threaded) {
        super(context, layout, cardModel, threaded);
    }


    @Override
    public String getName() {
        // Empty names and the stock "Scenes" name give the localized default; both "all scenes"
        // spellings are rebuilt from localized strings.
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
    public void init() {
        // Runs first so the bridges saved here are stored before the parent's init reads them into
        // grid items.
        initBridges();
        super.init();
    }


    @Subscribe
    @Override
    public void onEvent(ItemReorderEvent event) {
        if (event.card == this.cardModel) {
            gridAdapter.rearrange(event.ids);
        }
    }


    private void initBridges() {
        try {
            ActiveAndroid.beginTransaction();
            ArrayList<SceneModel> scenes = SceneModel.getAllFromUser(AccountGeneral.getInstance(getContext()).getCurrentUserId());
            ArrayList<SceneBridgeModel> oldSceneBridges = getCardModel().sceneBridges();
            ArrayList<SceneBridgeModel> bridgeModels = new ArrayList<>();
            // Example: user scenes A, B, C and stored bridges for B and D give the list B, A, C;
            // the bridge for D is left out but not deleted. A second stored bridge for an already
            // matched scene no longer finds it and is dropped.
            for (SceneBridgeModel sceneBridge : oldSceneBridges) {
                boolean exists = false;
                for (SceneModel s : scenes){
                    if (sceneBridge.scene.equals(s)){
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
            for (SceneModel scene : scenes) {
                SceneBridgeModel bridgeModel = new SceneBridgeModel(cardModel, scene);
                bridgeModel.save();
                LOG.CARD_SCENE("Add new " + bridgeModel.toString());
                bridgeModels.add(bridgeModel);
            }
            bridges = bridgeModels;

            // Without this mark, endTransaction in the finally block rolls back the bridges saved
            // above.
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    @Override
    protected SceneItem getSceneItem(Object parent, SceneBridgeModel bridge) {
        SceneItem sceneItem = new SceneItem(parent, bridge);
        // Single items can't be removed, since the next init recreates a bridge for any scene the
        // user still has.
        sceneItem.setRemovable(false);
        return sceneItem;
    }
}
