/*
 * Wizard menu entry that, when clicked, opens the activity class it holds for a result. It passes
 * its type, card id and title along as intent extras, so the opened screen knows which card and
 * kind it serves.
 */
package com.cyreza.wizard.items;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyreza.dashboard.R;

public class WizardEnergySelectionItem extends WizardSelectionItem {

    public final int type;
    public final long card_id;

    public WizardEnergySelectionItem(String title, String icon, String highlight, Class cls, int type, long card_id) {
        super(title, icon, highlight, cls);
        this.type = type;
        this.card_id = card_id;
    }

    @Override
    public void onClick(View v) {
        Activity activity = (Activity)v.getContext();
        if (activity != null) {
            // The keys "Type", "Card" and "Name" must match what the target activity reads.
            // card_id goes in as a long and type as an int.
            Intent intent = new Intent(v.getContext(), cls);
            intent.putExtra("Type", type);
            intent.putExtra("Card", card_id);
            intent.putExtra("Name", title);
            activity.startActivityForResult(intent, 200);
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
}
