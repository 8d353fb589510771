/*
 * Base for cards that show items in a RecyclerView inside a wrapper layout; subclasses supply
 * init. Unlike the list and grid bases, it does not register on the event bus. Its default name,
 * menu and edit screen match the list card, but it reports the RECYCLER_LIST view type.
 */
package com.cyreza.cards.cards.base;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.cards.viewholders.CardRecyclerViewHolder;
import com.cyreza.dashboard.R;
import com.cyreza.lib.models.CardModel;
import com.cyreza.wizard.activities.ProductWizard;

public abstract class RecyclerViewNativeCard extends NativeCard<CardRecyclerViewHolder> {

    protected RelativeLayout wrapper;
    protected RecyclerView recyclerView;
    public boolean isEmpty = false;

    public abstract void init();

    public RecyclerViewNativeCard(Context context, int layoutId, CardModel cardModel) {
        super(context, cardModel);
    }

    public RecyclerViewNativeCard(Context context, CardModel cardModel) {
        super(context, cardModel);
    }

    @Override
    public void onBindViewHolder(CardRecyclerViewHolder holder) {
        super.onBindViewHolder(holder);

        recyclerView = holder.recyclerView;
        wrapper = holder.wrapper;

        // The tag is set once per view. cardModel is read without a null check, so binding must
        // not happen after destroy.
        if (recyclerView.getTag() == null)
            recyclerView.setTag(cardModel.getId());

        if (getCardModel().shortcut && holder.overflow != null) {
            holder.overflow.setVisibility(View.GONE);
        }
    }

    @Override
    public String getDefaultName() {
        return getContext().getString(R.string.list);
    }

    @Override
    public int getMenuResource() {
        return R.menu.card_lifestyle_menu;
    }

    @Override
    public Class getEditClass() {
        return ProductWizard.class;
    }

    @Override
    public NativeCardViewType getViewType() {
        return NativeCardViewType.RECYCLER_LIST;
    }
}
