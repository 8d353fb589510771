/*
 * Compact shortcut for a product card that shows how many device bridges the card has and opens
 * the full card when tapped. The text pairs the count with the singular or plural label, and the
 * icon glyphs are fixed strings. Opening the shortcut passes the card's id to NativeCardActivity,
 * which loads the full card. The menu handles remove and edit; any other item id is left
 * unhandled.
 */
package com.cyreza.cards.cards.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyreza.cards.cards.base.ShortcutNativeCard;
import com.cyreza.cards.viewholders.CardShortcutViewHolder;
import com.cyreza.dashboard.R;
import com.cyreza.general.activities.NativeCardActivity;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.models.CardModel;
import com.cyreza.wizard.activities.ProductWizard;

public class ProductShortcutNativeCard extends ShortcutNativeCard<CardShortcutViewHolder> {

    public ProductShortcutNativeCard(Context context, int resource, CardModel model) {
        super(context, resource, model);
    }

    public ProductShortcutNativeCard(Context context, CardModel model) {
        super(context, model);
    }

    @Override
    public String getName() {
        if (cardModel != null && cardModel.name != null && cardModel.name.length() > 0) {
            String name = cardModel.name;
            // The stored default names are replaced by the localized default
            if(name.equals("Products") || name.equals("Producten")){
                return getDefaultName();
            }
            return name;
        }

        return getDefaultName();
    }

    @Override
    public boolean onMenuItem(int id){
        switch (id) {
            case R.id.action_remove:
                createRemoveDialog();
                return true;

            case R.id.action_edit:
                edit();
                return true;

            default:
                // Returning false lets the caller handle menu items this card does not know.
                return false;
        }
    }

    @Override
    public String getDefaultName() {
        return getContext().getString(R.string.products);
    }

    @Override
    public void remove() {
        // Unlike the recycler card, this only unregisters from the event bus; super.remove is not
        // called.
        BusProvider.getInstance().unregister(this);
    }


    @Override
    public void openShortcut() {
        Intent intent = new Intent(getContext(), NativeCardActivity.class);
        // Only the card's id is passed, under the "Card" key, so the receiving activity must look
        // the card up itself.
        intent.putExtra("Card", getCardModel().getId());

        // The context must be an Activity; the null check does not cover a non-Activity context,
        // which would fail at the cast.
        Activity activity = (Activity)getContext();
        if (activity != null) {
            activity.startActivity(intent);
            // Passing zero for both animations shows the new screen with no transition.
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onBindViewHolder(CardShortcutViewHolder holder) {
        super.onBindViewHolder(holder);

        int count = getCardModel().bridgesCount();
        // A count of 1 gives "1" followed by the singular product label; 0, 2 or any other count
        // uses the plural label.
        holder.text.setText(String.format("%s %s", Integer.toString(count), getContext().getString(count == 1 ? R.string.product : R.string.products)));
        holder.image.setText( com.cyreza.lib.core.R.string.bnx_products);
        holder.imageOverlay.setText( com.cyreza.lib.core.R.string.bnx_products_highlight);
    }

    @Override
    public Class getEditClass() {
        return ProductWizard.class;
    }
}
