/*
 * Lists two scene wizard choices that both open SceneWizard. They differ only in wizard type (16
 * for all scenes, 0 for scenes) and in their info string. The list is then shown through the
 * shared info-item setup.
 */
package com.cyreza.wizard.activities.selections;

import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.dashboard.R;
import com.cyreza.wizard.activities.SceneWizard;
import com.cyreza.wizard.activities.base.ItemInfoSelectionRecyclerActivity;
import com.cyreza.wizard.items.WizardInfoSelectionItem;

import java.util.ArrayList;

public class SceneSelectionRecyclerActivity extends ItemInfoSelectionRecyclerActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.scenes);
    }

    @Override
    protected void getData(final RecyclerView recyclerView) {
        final ArrayList<WizardInfoSelectionItem> sceneSelection = new ArrayList<>();
        sceneSelection.add(newItem(R.string.all_scenes, com.cyreza.lib.core.R.string.bnx_scene, com.cyreza.lib.core.R.string.bnx_scene_highlight, SceneWizard.class, 16, R.string.all_scenes_info));
        // Shares its subtitle and highlight resources with the entry above, so only the title,
        // type and info text tell the two apart.
        sceneSelection.add(newItem(R.string.scenes, com.cyreza.lib.core.R.string.bnx_scene, com.cyreza.lib.core.R.string.bnx_scene_highlight, SceneWizard.class, 0, R.string.scenes_info));

        setupList(recyclerView, sceneSelection);
    }
}
