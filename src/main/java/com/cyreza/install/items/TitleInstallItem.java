/*
 * Section header row in the install list: binding sets the title text and points the chevron by
 * showItems, and each click flips showItems and posts an InstallTitleClickEvent with the header
 * name and new state.
 */
package com.cyreza.install.items;

import android.view.View;

import com.cyreza.install.events.InstallTitleClickEvent;
import com.cyreza.install.viewholders.InstallTitleViewHolder;
import com.cyreza.install.viewholders.InstallViewHolder;
import com.cyreza.lib.core.BusProvider;

public class TitleInstallItem extends InstallItem {

    boolean showItems = true;

    public TitleInstallItem(String name) {
        super(name);
    }

    public TitleInstallItem(String name, boolean showItems) {
        super(name);
        this.showItems = showItems;
    }

    @Override
    public void onBindViewHolder(InstallViewHolder holder) {
        super.onBindViewHolder(holder);
        onBindViewHolder((InstallTitleViewHolder) holder);
    }

    public void onBindViewHolder(InstallTitleViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipped before posting so the event carries the new state; for example, a shown
                // section (true) posts false.
                showItems = !showItems;
                BusProvider.getInstance().post(new InstallTitleClickEvent(name, showItems));
            }
        });
        // 0 degrees while the section's items are shown, 180 while hidden.
        holder.chevron.setRotation(showItems ? 0 : 180);
    }

}
