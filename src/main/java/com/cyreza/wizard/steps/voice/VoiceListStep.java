/*
 * Builds a single-choice list of the current user's scenes for the voice wizard. Each scene
 * becomes a checkable row. A scene kept from earlier is checked again when the list is rebuilt.
 * Tapping a row stores that scene and passes it on in a Bundle under "scene", with its name as
 * "command" and "goNext" set to true.
 */
package com.cyreza.wizard.steps.voice;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cyreza.dashboard.R;
import com.cyreza.items.CheckableItem;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.SceneModel;
import com.cyreza.wizard.persistence.ContextVariable;
import com.cyreza.wizard.steps.base.RadioListWizardStep;
import com.google.gson.JsonObject;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class VoiceListStep extends RadioListWizardStep<SceneModel, CheckableItem<SceneModel>> {

    @ContextVariable
    private SceneModel selectedScene;

    public VoiceListStep() {
        LOG.WIZARD("Constructor called");
    }

    @Override
    public void onConnectionSuccess(JsonObject result) {

    }

    @Override
    public String getTitle() {
        return getString(R.string.wizard_scene_board_name);
    }

    @Override
    public void fetchData() {
        // Loads scenes synchronously for the account's current user id and hands them straight to
        // createList.
        createList(SceneModel.getAllFromUser(AccountGeneral.getInstance(getActivity()).getCurrentUserId()));
    }

    /**
     * Appends one row per scene and records the index of the row whose scene_id equals the stored
     * selection. For example, with ids 4, 7 and 9 and a stored id of 7, selected ends as 1. A null
     * list still calls setupList, just with no new rows.
     */
    public void createList(ArrayList<SceneModel> scenes) {
        int selected = -1;
        if (scenes != null) {
            int i = 0;
            for (SceneModel scene : scenes) {
                arrayList.add(new CheckableItem<>(scene, scene.getName(), false, R.drawable.home_icons_scene));
                if (selectedScene != null && scene.scene_id == selectedScene.scene_id)
                    selected = i;
                i++;
            }
        }
        setupList();
        // Runs after setupList so the list view exists. The step counts as completed only when a
        // stored scene is found among the rows.
        if (selected >= 0 && listView != null) {
            listView.setItemChecked(selected, true);
            notifyCompleted();
        }
    }


	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		LOG.VOICE("setSelected: " + position);
        // The position indexes arrayList directly, so rows must stay in the order createList added
        // them.
        selectedScene = arrayList.get(position).getModel();
        notifyCompleted();
        Bundle bundle = new Bundle();
        bundle.putParcelable("scene", selectedScene);
        bundle.putString("command", selectedScene.name);
        bundle.putBoolean("goNext", true);
        notifyUpdate(bundle);
	}
}
