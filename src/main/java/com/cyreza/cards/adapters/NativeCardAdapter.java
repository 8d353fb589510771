/*
 * Keeps the ordered list of NativeCard objects behind a RecyclerView dashboard: view types come
 * from each card's NativeCardViewType ordinal, holders are built by NATIVECARD.createViewHolder,
 * and binding is handed to the card itself. Methods that change mCards do so first and then send
 * the matching RecyclerView notification, so adapter positions stay equal to list indices.
 * Product, device and scene updates from outside are routed only to the card subtypes that handle
 * them. Most lookups match cards by the id of their CardModel.
 */
package com.cyreza.cards.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.cyreza.cards.cards.base.NativeCard;
import com.cyreza.cards.cards.product.ProductListNativeCard;
import com.cyreza.cards.cards.product.ProductRecyclerNativeCard;
import com.cyreza.cards.cards.scene.SceneGridNativeCard;
import com.cyreza.cards.cards.scene.SceneListNativeCard;
import com.cyreza.cards.viewholders.CardViewHolder;
import com.cyreza.dashboard.R;
import com.cyreza.general.NATIVECARD;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.CardModel;
import com.cyreza.lib.models.DeviceBridgeModel;
import com.cyreza.lib.models.SceneModel;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class is used to handle all the cards on the dashboard.
 * It also forwards updates to specific {@link NativeCard}s through
 * functions like {@link #notifyItemChanged(long)}
 */
public class NativeCardAdapter extends RecyclerView.Adapter<CardViewHolder> {

    
    protected final String TAG = "NativeCardAdapter";

    public Context context;
    /**
     * Highest position setAnimation has animated so far; starting at -1 lets position 0 animate on
     * its first pass.
     */
    private int lastPosition = -1;
    
    /**
     * The constructor stores the caller's list itself, not a copy, and substitutes an empty list
     * for null.
     */
    private ArrayList<NativeCard> mCards;

    public NativeCardAdapter(ArrayList<NativeCard> cards, Context context) {
        this.context = context;

        if (cards != null) {
            mCards = cards;
        } else {
            mCards = new ArrayList<>();
        }
    }


    public boolean add(NativeCard c) {
        if (c == null) return false;
        boolean wasAdded = mCards.add(c);

        if (wasAdded) {
            // The card is appended, so its new position is size-1; with two cards already present
            // the insert is reported at 2.
            notifyItemInserted(mCards.size() - 1);
        }

        return wasAdded;
    }

    public boolean addAll(ArrayList<NativeCard> cards) {
        if (cards == null) return false;
        boolean added = mCards.addAll(cards);

        // The whole data set is reported changed, even when nothing was added.
        notifyDataSetChanged();
        return added;
    }

    public void productChanged(DeviceBridgeModel deviceBridge) {

        LOG.D("productChanged");

        for (NativeCard card : mCards) {
            // Only the first card whose model id matches the bridge's card and that is a product
            // list or product recycler card gets the change; the loop then stops.
            if (card.getCardModel().getId().equals(deviceBridge.card.getId()) && card instanceof ProductListNativeCard) {
                ((ProductListNativeCard) card).onProductChanged(deviceBridge);
                break;
            } else if (card.getCardModel().getId().equals(deviceBridge.card.getId()) && card instanceof ProductRecyclerNativeCard) {
                ((ProductRecyclerNativeCard) card).onProductChanged(deviceBridge);
                break;
            }
        }
    }

    public ArrayList<NativeCard> getItems() {
        return mCards;
    }

    /**
     * Removes a card from the current adapter.
     */
    public boolean remove(NativeCard c) {

        // The index is taken before removal because the notification needs the position the card
        // occupied; removing the third card reports position 2.
        int index = mCards.indexOf(c);
        if (index < 0) return false;
        boolean removed = mCards.remove(c);

        // The card deletes its model and tears itself down before the view is told about the
        // removal.
        c.deleteModel();
        c.remove();

        notifyItemRemoved(index);

        return removed;
    }

    /**
     * Removes a card from the current adapter according to a cardmodel.
     */
    public void removeByCardModel(CardModel cardModel) {

        for (int i = 0; i < mCards.size(); i++) {

            NativeCard card = mCards.get(i);

            // Cards are matched by CardModel equality; i is still the removed card's position
            // because nothing before it changed, and the break stops iteration over the now
            // shorter list.
            if (card.getCardModel().equals(cardModel)) {
                mCards.remove(card);
                card.deleteModel();
                card.remove();
                cardModel.delete();

                notifyItemRemoved(i);
                break;
            }
        }
    }

    /**
     * Notify this adapter that a card has been changed.
     *
     * @param id The id of the card model
     */
    public void notifyItemChanged(long id) {

        // index counts positions alongside the for-each loop, so the first card whose model id
        // matches is the one refreshed.
        int index = 0;
        for (NativeCard temp : mCards) {
            if (temp.getCardModel().getId() == id) {
                notifyItemChanged(index);
                break;
            }
            index++;
        }
    }

    /**
     * Notify this adapter that a card has been changed.
     */
    public void notifyItemChanged(NativeCard card) {

        // Tries the same card object first, then falls back to matching by model id, so a
        // different NativeCard built for the same model still refreshes its row.
        if (mCards.contains(card)) {
            notifyItemChanged(mCards.indexOf(card));
        } else if (card != null) {
            for (NativeCard temp : mCards) {
                if (temp.getCardModel().getId().equals(card.getCardModel().getId())) {
                    notifyItemChanged(mCards.indexOf(temp));
                    break;
                }
            }
        }
    }


    /**
     * Notify this adapter that a card has been removed.
     */
    public void notifyItemRemoved(NativeCard card) {

        // Uses the same two-step lookup as the change notification; the list itself is not
        // modified here.
        if (mCards.contains(card)) {
            notifyItemRemoved(mCards.indexOf(card));
        } else if (card != null) {
            for (NativeCard temp : mCards) {
                if (temp.getCardModel().getId().equals(card.getCardModel().getId())) {
                    notifyItemRemoved(mCards.indexOf(temp));
                    break;
                }
            }
        }
    }


    public void replace(Long cardId) {

        LOG.CARD_NATIVE_ADAPTER("REPLACING CARD: " + cardId);
        LOG.CARD_NATIVE_ADAPTER("CARDS LIST SIZE: " + mCards.size());

        int index = 0;
        for (NativeCard temp : mCards) {
            LOG.CARD_NATIVE_ADAPTER("CHECKING ITEM " + index);
            if (temp.getCardModel().getId().equals(cardId)) {
                LOG.CARD_NATIVE_ADAPTER("ITEM " + index + " IS THE CORRECT ITEM");
                // The model is reloaded from storage by id and a fresh card is built for the same
                // index; the old card is torn down, takes the same slot via set, which keeps the
                // list size, and the loop breaks right after.
                CardModel model = CardModel.load(CardModel.class, cardId);
                NativeCard c = NATIVECARD.newCard(context, model, index);
                temp.remove();
                mCards.set(index, c);
                notifyItemChanged(index);
                break;
            }
            index++;
        }
    }


    /**
     * Rearranges the cards in the order of the given indices.
     */
    public void rearrange(int[] list) {

        // Each entry of list is an old index in its new place: [2,0,1] on cards A,B,C gives C,A,B.
        // Every entry must be a valid index; a repeated index shows a card twice and a missing one
        // drops it.
        ArrayList<NativeCard> temp = new ArrayList<>();

        for (int i : list) {
            temp.add(mCards.get(i));
        }

        setCards(temp);
        save();

        notifyDataSetChanged();

    }

    /**
     * Save the new order of the cards
     */
    private void save() {

        // Writes each card's list index into its model's position field and saves it, so the
        // stored order matches the screen.
        for (int i = 0; i < mCards.size(); i++) {
            CardModel model = mCards.get(i).getCardModel();
            LOG.CARD_LIST(model.name);
            model.position = i;
            model.save();
        }
    }


    @Override
    public CardViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return NATIVECARD.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final CardViewHolder holder, int position) {

        NativeCard card = mCards.get(position);
        // Binding is delegated to the card at this position.
        mCards.get(position).onBindViewHolder(holder);

    }

    
    private void setAnimation(View viewToAnimate, int position) {
        
        // Animates only positions beyond any animated before, so each position slides up at most
        // once while scrolling forward.
        if (position > lastPosition) {
            
            if (context != null) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_up_card);
                viewToAnimate.startAnimation(animation);
            }
            lastPosition = position;
        }
    }


    @Override
    public long getItemId(int position) {
        // The item id is the card's hashCode widened to long.
        return mCards.get(position).hashCode();
    }


    @Override
    public int getItemCount() {
        // Guards against null, which setCards can store.
        return (mCards == null ? 0 : mCards.size());
    }

    @Override
    public int getItemViewType(int position) {

        // Positions outside the list fall back to view type 0 instead of throwing.
        if (position <= mCards.size() - 1 && position >= 0) {
            return mCards.get(position).getViewType().ordinal();
        } else {
            return 0;
        }
    }


    /** Cleans up the adapter's data. */
    public void clear() {
        // Empties the list in place, which is also the list handed to the constructor if one was
        // given.
        mCards.clear();
        notifyDataSetChanged();
    }


    /**
     * Replaces the list of cards.
     *
     * @param cards The new cards
     */
    public void setCards(ArrayList<NativeCard> cards) {
        // Sends no notification; callers such as rearrange notify on their own.
        mCards = cards;    
    }


    public void destroy() {
        // Each card is destroyed before the list is emptied; with context cleared, setAnimation no
        // longer loads animations.
        for (NativeCard card : mCards) {
            card.destroy();
        }
        mCards.clear();
        context = null;
    }


    public void onDeviceUpdate(int deviceId) {
        for(NativeCard c : mCards) {
            // Device updates reach product list cards only.
            if(c instanceof ProductListNativeCard) {
                ((ProductListNativeCard)c).onDeviceUpdate(deviceId);
            }
        }
    }


    public void onSceneUpdate(SceneModel sceneModel) {
        for(NativeCard c : mCards) {
            // Scene updates go to both list and grid scene cards.
            if(c instanceof SceneListNativeCard) {
                ((SceneListNativeCard)c).onSceneUpdate(sceneModel);
            } else if(c instanceof SceneGridNativeCard) {
                ((SceneGridNativeCard) c).onSceneUpdate(sceneModel);
            }
        }
    }

}
