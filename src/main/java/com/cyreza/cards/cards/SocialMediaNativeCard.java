/*
 * A dashboard card that wires three buttons on its view holder to fixed web pages and reports the
 * SOCIAL_MEDIA view type. It supplies no edit class and no menu resource. Binding goes through the
 * NativeCard base first, and then this card adds its click handlers.
 */
package com.cyreza.cards.cards;

import android.content.Context;

import com.cyreza.cards.cards.base.NativeCard;
import com.cyreza.cards.cards.base.NativeCardViewType;
import com.cyreza.cards.viewholders.CardSocialMediaViewHolder;
import com.cyreza.dashboard.R;
import com.cyreza.general.General;
import com.cyreza.lib.models.CardModel;

public class SocialMediaNativeCard extends NativeCard<CardSocialMediaViewHolder> {

    public SocialMediaNativeCard(Context context, CardModel card) {
        super(context, card);
    }

    /**
     * The extra cardHolderIndex is passed unchanged to the base constructor.
     */
    public SocialMediaNativeCard(Context context, int cardHolderIndex, CardModel card) {
        super(context, cardHolderIndex, card);
    }

    @Override
    public String getDefaultName() {
        return this.getContext().getString(R.string.water_tips);
    }


    @Override
    public void onBindViewHolder(CardSocialMediaViewHolder holder) {
        // The base binding runs before the listeners are attached, so the shared card setup is
        // applied first.
        super.onBindViewHolder(holder);

        // Each handler reads getContext() when the button is clicked and passes that context and a
        // fixed address to General.openAndroidUrl.
        holder.facebookButton.setOnClickListener((view) -> {
            General.openAndroidUrl(getContext(), "https://www.facebook.com/exampleutility/");
        });

        holder.faqButton.setOnClickListener((view) -> {
            General.openAndroidUrl(getContext(), "https://www.exampleutility.example/Paginas/veelgesteldevragen.aspx");
        });

        holder.twitterButton.setOnClickListener((view)-> {
            General.openAndroidUrl(getContext(), "https://twitter.com/exampleutility/");
        });

    }

    @Override
    public NativeCardViewType getViewType() {
        return NativeCardViewType.SOCIAL_MEDIA;
    }

    @Override
    public Class getEditClass() {
        // Returns null, so this card supplies no edit class.
        return null;
    }

    @Override
    public int getMenuResource() {
        // Zero is returned in place of a menu resource id.
        return 0;
    }

}
