/*
 * Shows a scene card in compact shortcut form, with a label giving how many scene bridges the card
 * model has, and opens the full card in NativeCardActivity by card id when used. The two-argument
 * constructor registers the card on the bus and remove() unregisters it; the edit and remove menu
 * actions call the base class's edit() and createRemoveDialog().
 */
package com.cyreza.cards.cards.scene;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cyreza.cards.cards.base.ShortcutNativeCard;
import com.cyreza.cards.viewholders.CardShortcutViewHolder;
import com.cyreza.dashboard.R;
import com.cyreza.general.activities.NativeCardActivity;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.models.CardModel;
import com.cyreza.lib.models.SceneBridgeModel;
import com.cyreza.wizard.activities.SceneWizard;

public class SceneShortcutNativeCard extends ShortcutNativeCard<CardShortcutViewHolder> {

    View cardView;

    public SceneShortcutNativeCard(Context context, CardModel cardModel) {
        super(context, cardModel);
        // This registration is undone in remove().
        BusProvider.getInstance().register(this);
    }

    public SceneShortcutNativeCard(Context context, int cardType, CardModel model) {
        super(context, cardType, model);
    }

    @Override
    public boolean onMenuItem(int itemId) {
        switch (itemId) {
            case R.id.action_edit:
                edit();
                return true;
            case R.id.action_remove:
                createRemoveDialog();
                return true;
            default: return false;
        }
    }

    @Override
    public String getDefaultName() {
        return getContext().getString(R.string.scenes);
    }

    @Override
    public Class getEditClass() {
        return SceneWizard.class;
    }

    @Override
    public void remove() {
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void openShortcut() {
        Intent intent = new Intent(getContext(), NativeCardActivity.class);
        // The activity receives only the card id under the "Card" key.
        intent.putExtra("Card", getCardModel().getId());

        // A null context skips the launch.
        Activity mayBeActivity = (Activity) getContext();
        if(mayBeActivity != null) {
            mayBeActivity.startActivity(intent);
            // Zero animation resources turn off the open transition.
            mayBeActivity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onBindViewHolder(CardShortcutViewHolder holder) {
        super.onBindViewHolder(holder);
        int size = getCardModel().bridgesCount(SceneBridgeModel.class);

        cardView = holder.itemView;

        // The singular label is used only for a count of exactly one; 0 or 3, for example, take
        // the plural string.
        holder.text.setText(String.format("%s %s", Integer.toString(size),
                (size == 1) ? getContext().getString(R.string.scene) : getContext().getString(R.string.scenes)));
        holder.image.setText(com.cyreza.lib.core.R.string.bnx_scene);
        holder.imageOverlay.setText(com.cyreza.lib.core.R.string.bnx_scene_highlight);
    }
}
