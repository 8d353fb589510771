/*
 * Text card that adds an image resource. The inherited bind sets the title and text first, then
 * the image is set from res.
 */
package com.cyreza.lib.dragdrop.items.cards;

import com.cyreza.lib.dragdrop.R;
import com.cyreza.lib.dragdrop.ViewType;
import com.cyreza.lib.dragdrop.viewholders.cardviewholders.DragDropShortcutHolder;

public class DragDropShortcutItem<HOLDER extends DragDropShortcutHolder> extends DragDropTextItem<HOLDER> {

    @Override
    public int getLayout() {
        return R.layout.dragdrop_shortcut_item;
    }
    @Override
    public ViewType getViewType() {
        return ViewType.SHORTCUT;
    }

    public final int res;
    public DragDropShortcutItem(String title, String text, int res) {
        super(title, text);
        this.res = res;
    }

    @Override
    public void onBindViewHolder(HOLDER holder) {
        super.onBindViewHolder(holder);

        holder.mImage.setImageResource(res);
    }
}
