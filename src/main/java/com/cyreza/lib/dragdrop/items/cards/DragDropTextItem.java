/*
 * Card with a title and body text. The base bind sets the title before the text is applied to its
 * own view.
 */
package com.cyreza.lib.dragdrop.items.cards;

import com.cyreza.lib.dragdrop.R;
import com.cyreza.lib.dragdrop.ViewType;
import com.cyreza.lib.dragdrop.viewholders.cardviewholders.DragDropTextViewHolder;

public class DragDropTextItem<HOLDER extends DragDropTextViewHolder> extends DragDropItem<HOLDER> {

    @Override
    public int getLayout() {
        return R.layout.dragdrop_text_item;
    }
    @Override
    public ViewType getViewType() {
        return ViewType.TEXT;
    }

    public final String text;

    public DragDropTextItem(String title, String text) {
        super(title);
        this.text = text;
    }

    @Override
    public void onBindViewHolder(HOLDER holder) {
        super.onBindViewHolder(holder);
        holder.mText.setText(text);
    }
}
