/*
 * Lists the product wizard choices, each carrying its own info string. "All products" (type 15)
 * and "products" (type 2) both open ProductWizard. A room entry (type 14) that opens RoomWizard is
 * added only when the current user has at least one room.
 */
package com.cyreza.wizard.activities.selections;

import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.dashboard.R;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.models.RoomModel;
import com.cyreza.wizard.activities.ProductWizard;
import com.cyreza.wizard.activities.RoomWizard;
import com.cyreza.wizard.activities.base.ItemInfoSelectionRecyclerActivity;
import com.cyreza.wizard.items.WizardInfoSelectionItem;

import java.util.ArrayList;

public class ProductSelectionRecyclerActivity extends ItemInfoSelectionRecyclerActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.products);
    }

    @Override
    protected void getData(final RecyclerView recyclerView) {
        final ArrayList<WizardInfoSelectionItem> productSelection = new ArrayList<>();
        // The rooms are fetched only to test whether any exist. They are not passed to the items.
        final ArrayList<RoomModel> rooms = RoomModel.getAllFromUser(AccountGeneral.getInstance(this).getCurrentUser().getIdAsString());

        productSelection.add(newItem(R.string.all_products, com.cyreza.lib.core.R.string.bnx_products, com.cyreza.lib.core.R.string.bnx_products_highlight, ProductWizard.class, 15, R.string.all_products_info));
        productSelection.add(newItem(R.string.products, com.cyreza.lib.core.R.string.bnx_products, com.cyreza.lib.core.R.string.bnx_products_highlight, ProductWizard.class, 2, R.string.products_info));
        // With zero rooms the list has just the two product entries.
        if(rooms.size() > 0)
            productSelection.add(newItem(R.string.room, com.cyreza.lib.core.R.string.bnx_lifestyle_away, com.cyreza.lib.core.R.string.bnx_wizard_camera_highlight, RoomWizard.class, 14, R.string.room_info));

        setupList(recyclerView, productSelection);
    }
}
