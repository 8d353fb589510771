/*
 * Builds info-style selection items and shows a list of them in a vertical RecyclerView with
 * dividers. newItem resolves the three text resources to strings at creation time, while the info
 * string id is passed through unresolved. Subclasses build their item list and hand it to
 * setupList.
 */
package com.cyreza.wizard.activities.base;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.wizard.adapters.WizardInfoSelectionAdapter;
import com.cyreza.wizard.items.WizardInfoSelectionItem;

import java.util.ArrayList;

public abstract class ItemInfoSelectionRecyclerActivity extends BaseSelectionRecyclerActivity<WizardInfoSelectionItem> {

    /**
     * Each resource id goes through getString, so each must be a valid string id. card_id is an
     * inherited field copied into every item.
     */
    protected WizardInfoSelectionItem newItem(final int titleRes, final int subtitleRes, final int highlightSubtitleRes, final Class targetActivityClass, final int wizardType, final int infoStringId){
        return new WizardInfoSelectionItem(getString(titleRes), getString(subtitleRes), getString(highlightSubtitleRes), targetActivityClass, wizardType, card_id, infoStringId);
    }

    @Override
    protected void setupList(final RecyclerView recyclerView, final ArrayList<WizardInfoSelectionItem> arrayList) {
        final RecyclerView.Adapter mAdapter = new WizardInfoSelectionAdapter(arrayList, this);
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        // The divider takes its orientation from the layout manager, so the lines match the list
        // direction. The default LinearLayoutManager is vertical. The cast is safe because the
        // manager is created just above.
        final DividerItemDecoration itemDecoration = new DividerItemDecoration(this,
                ((LinearLayoutManager) layoutManager).getOrientation());
        recyclerView.addItemDecoration(itemDecoration);
        // The decoration, layout manager and adapter are attached before the adapter is set, so
        // the list is laid out with dividers from the first pass.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
    }
}
