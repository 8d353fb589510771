package com.cyreza.general.objects.selectors;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.general.events.AddToCardMessageEvent;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.models.CardModel;
import com.cyreza.lib.models.SceneBridgeModel;
import com.cyreza.lib.models.SceneModel;
import com.cyreza.wizard.activities.SceneWizard;

import java.util.ArrayList;

public class AddSceneToCardSelector extends AddToCardSelector<SceneModel> {

    public AddSceneToCardSelector(Context context, SceneModel model, ArrayList<CardModel> cardModels) {
        super(context, model, cardModels);
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // For example, with two cards, which 2 opens the wizard, and 0 or 1 selects a card by
        // index.
        if (which == cardModels.size()) {
            //Last item: open the scene wizard
            Intent intent = new Intent(mContext, SceneWizard.class);
            // The wizard receives the scene's on field under the "Scene" key.
            intent.putExtra("Scene", this.model.on);
            mContext.startActivity(intent);
        } else {
            //Add scene to card
            SceneBridgeModel bridgeModel = new SceneBridgeModel(cardModels.get(which), this.model);
            bridgeModel.save();

            ((HomeActivity) mContext).mNavigationDrawerFragment.selectItem(0);
            ((HomeActivity) mContext).mNavigationDrawerFragment.selectPos();

            AddToCardMessageEvent event = new AddToCardMessageEvent("Scene \"" + bridgeModel.scene.getName() + "\" added to card \"" + bridgeModel.card.name + "\"", R.drawable.home_icons_scene);

            BusProvider.getInstance().post(event);
        }
    }
}
