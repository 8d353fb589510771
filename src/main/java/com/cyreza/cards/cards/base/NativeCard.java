/*
 * Base for cards. It holds the card's model and a weak reference to its context, and gives
 * subclasses the shared title, overflow menu, edit, sort, rearrange and remove behaviour.
 * onBindViewHolder sets the title and hooks the overflow button to a popup built from
 * getMenuResource, whose items route through onMenuItem. The remove dialog only posts a
 * CardRemoveEvent on the bus and does not take the card away itself. After destroy the context is
 * gone, so edit, sortItems, startRearrangeActivity and createRemoveDialog return early.
 */
package com.cyreza.cards.cards.base;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.cyreza.cards.viewholders.CardViewHolder;
import com.cyreza.dashboard.R;
import com.cyreza.general.activities.ItemRearrangeActivity;
import com.cyreza.general.activities.RearrangeActivity;
import com.cyreza.general.events.CardRemoveEvent;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BRANDING;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.models.CardModel;

import java.lang.ref.WeakReference;

public abstract class NativeCard<HOLDER extends CardViewHolder> {

    /**
     * Held weakly so the card does not keep the context from being garbage collected.
     */
    private WeakReference<Context> mContext;

    protected CardModel cardModel;

    /**
     * layoutId is accepted for subclasses but not used here.
     */
    public NativeCard(final Context context, int layoutId, CardModel cardModel) {
        this(context, cardModel);
    }

    public NativeCard(final Context context, CardModel cardModel) {
        mContext = new WeakReference<>(context);
        this.cardModel = cardModel;
    }

    public String getName() {

        // A null or empty stored name falls back to the subclass's default name.
        if (cardModel != null && cardModel.name != null && cardModel.name.length() > 0)
            return cardModel.name;

        return getDefaultName();
    }

    /**
     * Removing only tears the card down; the stored model is deleted separately through
     * deleteModel.
     */
    public void remove() {
        destroy();
    }

    public void update() {
        ; // override this method when necessary
    }

    public void refresh() {
        ; // override this method when necessary
    }

    /**
     * Opens the subclass's edit screen with the card's id, name, subtype and type as extras.
     */
    public void edit() {

        final Context context = mContext.get();

        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, getEditClass());
        intent.putExtra("Card", cardModel.getId());
        intent.putExtra("Name", cardModel.name);
        intent.putExtra("Subtype", cardModel.subtype);
        intent.putExtra("Type", cardModel.type);

        context.startActivity(intent);
    }

    /**
     * Works like edit but opens the item rearrange screen, and leaves out the name.
     */
    public void sortItems() {
        final Context context = mContext.get();

        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, ItemRearrangeActivity.class);
        intent.putExtra("Card", cardModel.getId());
        intent.putExtra("Subtype", cardModel.subtype);
        intent.putExtra("Type", cardModel.type);

        context.startActivity(intent);
    }

    /**
     * Returns true for edit, remove and refresh, so the popup treats the click as handled; any
     * other id returns false.
     */
    public boolean onMenuItem(int itemId) {

        switch (itemId) {
            case R.id.action_edit: {
                edit();
                return true;
            }
            case R.id.action_remove: {
                createRemoveDialog();
                return true;
            }
            case R.id.action_refresh: {
                refresh();
                return true;
            }
        }
        return false;
    }

    public void onBindViewHolder(HOLDER holder) {

        if (holder.title != null) {
            holder.title.setText(getName());
        }

        if (holder.overflow != null) {
            // The popup is built fresh on every click from getMenuResource and anchored to the
            // overflow button.
            holder.overflow.setOnClickListener(view -> {
                PopupMenu popup = new PopupMenu(view.getContext(), view);
                popup.setOnMenuItemClickListener(menuItem -> onMenuItem(menuItem.getItemId()));
                popup.inflate(getMenuResource());
                popup.show();
            });

            // Under the branding flag tested here, long press does not open rearranging. Returning
            // true reports the long press as consumed.
            if (!BRANDING.brabantwater) {
                // The long-press handler is attached only when the holder has an overflow button.
                holder.itemView.setOnLongClickListener(view -> {
                    startRearrangeActivity();
                    return true;
                });
            }

        }
    }

    /**
     * Opens the card rearrange screen with no extras, unlike sortItems, which names the card.
     */
    public void startRearrangeActivity() {

        Intent intent = new Intent(getContext(), RearrangeActivity.class);

        Context context = getContext();

        if (context != null) {
            context.startActivity(intent);
        }
    }

    public CardModel getCardModel() {
        return cardModel;
    }

    public Context getContext() {
        return mContext != null ? mContext.get() : null;
    }

    protected void createRemoveDialog() {
        Context context = getContext();

        if (context == null)
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(context, com.cyreza.lib.core.R.style.CustomDialogTheme);
        // The message joins the remove and card strings with the card's name in quotes, so a card
        // named Kitchen ends its message with 'Kitchen'?.
        builder.setMessage(String.format("%s %s '%s'?", context.getResources().getString(R.string.remove), context.getString(R.string.card), getName()))
                .setPositiveButton(R.string.remove, (dialog, which) -> {
                    LOG.CARD("Clicked OK");
                    // Confirming posts the removal event; cancelling only logs.
                    postRemoveEvent();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> LOG.CARD("Clicked CANCEL"));

        builder.show();
    }

    protected void postRemoveEvent() {
        LOG.D("postRemoveEvent");
        BusProvider.getInstance().post(new CardRemoveEvent(this));
    }

    /**
     * Afterwards getContext and getCardModel return null. A second call changes nothing, since
     * both fields are already null.
     */
    public void destroy() {
        if (mContext != null) {
            mContext.clear();
            mContext = null;
        }

        cardModel = null;
    }

    /**
     * Call this before destroy: destroy sets cardModel to null, after which this does nothing.
     */
    public void deleteModel() {
        if (cardModel != null)
            cardModel.delete();
    }

    public abstract String getDefaultName();

    public abstract int getMenuResource();

    public abstract Class getEditClass();

    public abstract NativeCardViewType getViewType();

    @Override
    public String toString() {
        return cardModel.toString();
    }
}
