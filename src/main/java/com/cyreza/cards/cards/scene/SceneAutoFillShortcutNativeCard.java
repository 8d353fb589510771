/*
 * Builds a shortcut card covering all of the current user's scenes. On every bind it first syncs
 * the card's stored bridges with the user's scenes in one transaction, reusing one bridge per
 * scene, saving new ones and deleting the rest. It then lets the parent bind the view and sets the
 * scene icon texts.
 */
package com.cyreza.cards.cards.scene;

import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.cyreza.cards.viewholders.CardShortcutViewHolder;
import com.cyreza.dashboard.R;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.models.CardModel;
import com.cyreza.lib.models.SceneBridgeModel;
import com.cyreza.lib.models.SceneModel;

import java.util.ArrayList;

public class SceneAutoFillShortcutNativeCard extends SceneShortcutNativeCard {
    public SceneAutoFillShortcutNativeCard(Context context, CardModel cardModel) {
        super(context, cardModel);
    }

    public SceneAutoFillShortcutNativeCard(Context context, int layout, CardModel cardModel) {
        super(context, layout, cardModel);
    }

    @Override
    public String getName() {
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
    public void onBindViewHolder(CardShortcutViewHolder viewHolder) {

        try {
            ActiveAndroid.beginTransaction();
            ArrayList<SceneModel> scenes = SceneModel.getAllFromUser(AccountGeneral.getInstance(getContext()).getCurrentUserId());
            ArrayList<SceneBridgeModel> oldSceneBridges = cardModel.sceneBridges();
            ArrayList<SceneBridgeModel> bridgeModels = new ArrayList<>();

            // Walks the user's scenes rather than the bridges. Example: scenes A, B and stored
            // bridges for B and C give a new bridge for A, reuse the bridge for B, and delete the
            // bridge for C.
            for (SceneModel s : scenes){
                boolean exists = false;
                for (SceneBridgeModel sceneBridge : oldSceneBridges) {
                    if (sceneBridge.scene != null && sceneBridge.scene.equals(s)){
                        exists = true;
                        bridgeModels.add(sceneBridge);
                        break;
                    }
                }
                if (!exists){
                    SceneBridgeModel bridgeModel = new SceneBridgeModel(cardModel, s);
                    bridgeModel.save();
                    bridgeModels.add(bridgeModel);
                }
            }
            // Deletes bridges whose scene is gone or null, and any extra bridge for a scene that
            // an earlier bridge already matched.
            for (SceneBridgeModel bridgeModel : oldSceneBridges){

                if (!bridgeModels.contains(bridgeModel)){
                    bridgeModel.delete();
                }
            }

            // Without it, endTransaction rolls back the saves and deletes above.
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }


        // Runs after the sync, then the icon and overlay texts are set from the core library's
        // scene string resources.
        super.onBindViewHolder(viewHolder);
        viewHolder.image.setText(com.cyreza.lib.core.R.string.bnx_scene);
        viewHolder.imageOverlay.setText(com.cyreza.lib.core.R.string.bnx_scene_highlight);

    }


}
