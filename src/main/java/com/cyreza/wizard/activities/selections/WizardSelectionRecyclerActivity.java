/*
 * Builds the top-level wizard menu of five fixed entries. Some entries open a wizard directly
 * (lifestyle, climate). Others open a further selection screen (scenes, products, energy
 * overview). Items here carry no wizard type or card id, only three strings and a target activity
 * class.
 */
package com.cyreza.wizard.activities.selections;

import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.dashboard.R;
import com.cyreza.wizard.activities.ClimateWizard;
import com.cyreza.wizard.activities.LifestyleWizard;
import com.cyreza.wizard.activities.base.BaseSelectionRecyclerActivity;
import com.cyreza.wizard.items.WizardSelectionItem;

import java.util.ArrayList;

public class WizardSelectionRecyclerActivity extends BaseSelectionRecyclerActivity<WizardSelectionItem> {


    @Override
    protected String getTitleText() {
        return "Wizard";
    }

    @Override
    protected void getData(RecyclerView recyclerView) {
        final ArrayList<WizardSelectionItem> wizardSelection = new ArrayList<>();
        // Passes the same resource for subtitle and highlight, so both lines show identical text.
        wizardSelection.add(newItem(R.string.lifestyle, com.cyreza.lib.core.R.string.bnx_lifestyle_home, com.cyreza.lib.core.R.string.bnx_lifestyle_home, LifestyleWizard.class));
        wizardSelection.add(newItem(R.string.scenes, com.cyreza.lib.core.R.string.bnx_scene, com.cyreza.lib.core.R.string.bnx_scene_highlight, SceneSelectionRecyclerActivity.class));
        wizardSelection.add(newItem(R.string.products, com.cyreza.lib.core.R.string.bnx_products, com.cyreza.lib.core.R.string.bnx_products_highlight, ProductSelectionRecyclerActivity.class));
        wizardSelection.add(newItem(R.string.overview, com.cyreza.lib.core.R.string.bnx_wizard_overview, com.cyreza.lib.core.R.string.bnx_wizard_overview_highlight, EnergySelectionRecyclerActivity.class));
        wizardSelection.add(newItem(R.string.climate, com.cyreza.lib.core.R.string.bnx_wizard_climate, com.cyreza.lib.core.R.string.bnx_wizard_climate_highlight, ClimateWizard.class));

        setupList(recyclerView, wizardSelection);
    }

    /**
     * Has a different parameter list from the typed newItem used by the other selection screens.
     * It builds a plain WizardSelectionItem.
     */
    WizardSelectionItem newItem(final int titleRes, final int subtitleRes, final int highlightSubtitleRes, final Class targetActivityClass) {
        return new WizardSelectionItem(getStringSecure(titleRes), getStringSecure(subtitleRes), getStringSecure(highlightSubtitleRes), targetActivityClass);
    }

    /**
     * Ids of zero or below yield an empty string rather than a resource lookup.
     */
    String getStringSecure(final int stringId) {
        if (stringId > 0)
            return getString(stringId);
        return "";
    }
}
