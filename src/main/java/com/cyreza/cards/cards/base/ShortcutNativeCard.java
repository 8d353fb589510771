/*
 * Base for cards that act as a single shortcut. Binding makes a tap anywhere on the card call
 * onCardClick, which by default runs the subclass's openShortcut. Subclasses can override
 * onCardClick to do more around that call. The overflow uses the scene menu, and the default name
 * is the shortcut string.
 */
package com.cyreza.cards.cards.base;

import android.content.Context;

import com.cyreza.cards.viewholders.CardViewHolder;
import com.cyreza.dashboard.R;
import com.cyreza.lib.models.CardModel;

public abstract class ShortcutNativeCard<HOLDER extends CardViewHolder> extends NativeCard<HOLDER> {

    public ShortcutNativeCard(Context context, int layoutId, CardModel cardModel) {
        super(context, layoutId, cardModel);
    }

    public ShortcutNativeCard(Context context, CardModel cardModel) {
        super(context, cardModel);
    }

    @Override
    public String getDefaultName() {
        return getContext().getString(R.string.shortcut);
    }

    @Override
    public void onBindViewHolder(HOLDER holder) {

        super.onBindViewHolder(holder);

        holder.itemView.setOnClickListener(view -> onCardClick());
    }

    public void onCardClick() {
        openShortcut();
    }

    public abstract void openShortcut();

    @Override
    public NativeCardViewType getViewType() {
        return NativeCardViewType.SHORTCUT;
    }

    @Override
    public int getMenuResource() {
        return R.menu.card_scene_menu;
    }
}
