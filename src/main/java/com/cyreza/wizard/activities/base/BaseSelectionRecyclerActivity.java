/*
 * Base for wizard selection screens. onCreate reads the card id, sets up the toolbar, then hands
 * the recycler to the subclass's getData, which builds items with newItem and shows them through
 * setupList. Items from newItem carry card_id, so it must be read before getData runs, and
 * onCreate keeps that order. When request 200 comes back with result 200, this screen passes 200
 * to its own caller and closes, so a completed wizard unwinds each selection screen in the chain.
 */
package com.cyreza.wizard.activities.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.dashboard.R;
import com.cyreza.lib.core.activities.BaseAppCompatActivity;
import com.cyreza.wizard.adapters.WizardSelectionAdapter;
import com.cyreza.wizard.items.WizardEnergySelectionItem;
import com.cyreza.wizard.items.WizardSelectionItem;

import java.util.ArrayList;

/**
 * Screen listing wizard choices. Subclasses give the title and fill the list in getData. The
 * "Card" extra is the card being edited (-1 for a new card). When a started screen ends with 200
 * (a wizard completed), this screen ends with 200 too.
 */
public abstract class BaseSelectionRecyclerActivity<ITEM extends WizardSelectionItem> extends BaseAppCompatActivity {

    protected long card_id;

    protected abstract String getTitleText();

    protected abstract void getData(RecyclerView recyclerView);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wizard_selection_recycler);

        // Defaults to -1 when the extra is absent. newItem copies this value into each item it
        // builds, so it must be set before getData runs below.
        card_id = getIntent().getLongExtra("Card", -1);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, so the title and the up arrow are set only when a
        // bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getTitleText());
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Runs last, after card_id and the toolbar are ready. The subclass fills the list from
        // here.
        getData(findViewById(R.id.recyclerview));
    }

    protected void setupList(RecyclerView recyclerView, ArrayList<ITEM> arrayList) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The divider follows the layout manager's orientation, which is vertical for a
        // LinearLayoutManager built this way.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, layoutManager.getOrientation()));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new WizardSelectionAdapter<>(arrayList));
    }

    /** An item that opens targetActivityClass with the wizard type and this screen's card id. */
    @SuppressWarnings("unchecked")
    protected ITEM newItem(int titleRes, int subtitleRes, int highlightSubtitleRes, Class targetActivityClass, int wizardType) {
        // The item carries card_id, so the opened screen edits that card, or a new one when the id
        // is -1.
        return (ITEM) new WizardEnergySelectionItem(getString(titleRes), getString(subtitleRes), getString(highlightSubtitleRes), targetActivityClass, wizardType, card_id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 200. Any other result, such as a back press from the started screen,
        // leaves this list open so another choice can be made.
        if (requestCode == 200 && resultCode == 200) {
            // Passing 200 on lets the screen that started this one close as well.
            setResult(200);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // Slides the screen out to the right instead of using the default exit animation.
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
