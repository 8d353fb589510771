/*
 * Extends the selection adapter so each row also shows an info control, which opens a dialog with
 * that item's info text.
 */
package com.cyreza.wizard.adapters;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.cyreza.lib.core.R;
import com.cyreza.wizard.items.WizardInfoSelectionItem;
import com.cyreza.wizard.viewholders.WizardSelectionViewHolder;

import java.util.ArrayList;

public class WizardInfoSelectionAdapter extends WizardSelectionAdapter<WizardInfoSelectionItem> {

    private Context context;

    public WizardInfoSelectionAdapter(ArrayList<WizardInfoSelectionItem> list, Context context) {
        super(list);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(WizardSelectionViewHolder holder, int position) {
        // The base class first binds the title, icon, highlight and row click; this method then
        // adds only the info behaviour.
        super.onBindViewHolder(holder, position);

        // Final so the anonymous click listener below can capture the item for this position.
        final WizardInfoSelectionItem item = _list.get(position);

        holder.info.setVisibility(View.VISIBLE);
        holder.info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // infoText is a string resource id, resolved when the dialog opens; a null
                // listener on the positive button makes it just close the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialogTheme);
                builder.setMessage(context.getString(item.infoText));
                builder.setPositiveButton(context.getString(com.cyreza.dashboard.R.string.close), null);
                builder.show();
            }
        });
    }
}
