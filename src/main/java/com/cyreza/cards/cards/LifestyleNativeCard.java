/*
 * Dashboard card that shows the user's current lifestyle through a LifestyleItem, which binds the
 * view and opens the switch dialog when the shortcut is used; each constructor creates the item
 * and destroy releases it.
 */
package com.cyreza.cards.cards;

import android.content.Context;

import com.cyreza.cards.cards.base.NativeCardViewType;
import com.cyreza.cards.cards.base.ShortcutNativeCard;
import com.cyreza.cards.viewholders.CardLifestyleViewHolder;
import com.cyreza.dashboard.R;
import com.cyreza.items.LifestyleItem;
import com.cyreza.lib.models.CardModel;
import com.cyreza.wizard.activities.LifestyleWizard;

public class LifestyleNativeCard extends ShortcutNativeCard<CardLifestyleViewHolder> {

    LifestyleItem lifestyleItem;

    public LifestyleNativeCard(Context context, CardModel cardModel) {
        super(context, cardModel);

        init();
    }

    public LifestyleNativeCard(Context context, int background_type, CardModel cardModel)
    {
        super(context, background_type, cardModel);

        init();
    }

    private void init()
    {
        lifestyleItem = new LifestyleItem(this);
    }

    @Override
    public String getDefaultName()
    {
        return getContext().getString(R.string.current_lifestyle);
    }

    @Override
    public String getName()
    {
        // A missing or empty name, or one of the two stored default names, is replaced by the
        // localized default.
        if(cardModel == null || cardModel.name == null || cardModel.name.length() <= 0)
            return getDefaultName();

        String name = cardModel.name;

        if(name.equals("Current lifestyle") || name.equals("Huidige lifestyle"))
            return getDefaultName();
        return name;
    }

    @Override
    public void onBindViewHolder(CardLifestyleViewHolder viewHolder)
    {
        super.onBindViewHolder(viewHolder);

        // The item fills the lifestyle views after the base class has bound the shared card parts.
        lifestyleItem.onBindViewHolder(viewHolder);
    }

    @Override
    public NativeCardViewType getViewType() {
        return NativeCardViewType.LIFESTYLE;
    }

    @Override
    public Class getEditClass() {
        return LifestyleWizard.class;
    }

    @Override
    public void openShortcut() {
        lifestyleItem.createLifestyleSwitchDialog();
    }

    @Override
    public void destroy() {
        super.destroy();

        // The null check lets destroy be called more than once, since the field is cleared
        // afterwards.
        if(lifestyleItem != null)
        {
            lifestyleItem.destroy();
            lifestyleItem = null;
        }
    }

    @Override
    public int getMenuResource() {
        return R.menu.card_lifestyle_menu;
    }

}
