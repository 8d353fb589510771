/*
 * Wizard menu entry built like the energy entry but also holding an infoText int. A click starts
 * its activity class for a result, with type, card id and title as extras and the push-left
 * animation.
 */
package com.cyreza.wizard.items;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyreza.dashboard.R;

public class WizardInfoSelectionItem extends WizardSelectionItem {

    public final int infoText;
    public final int type;
    public final long card_id;

    public WizardInfoSelectionItem(String title, String icon, String highlight, Class cls, int type, long card_id, int infoText) {
        super(title, icon, highlight, cls);
        this.type = type;
        this.card_id = card_id;
        this.infoText = infoText;
    }

    @Override
    public void onClick(View v) {
        Activity activity = (Activity)v.getContext();
        if (activity != null) {
            Intent intent = new Intent(v.getContext(), cls);
            intent.putExtra("Type", type);
            intent.putExtra("Card", card_id);
            intent.putExtra("Name", title);
            // Request code 200 is the same one the other wizard entries use, so the host's
            // onActivityResult cannot tell these entries apart by code alone.
            activity.startActivityForResult(intent, 200);
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
}
