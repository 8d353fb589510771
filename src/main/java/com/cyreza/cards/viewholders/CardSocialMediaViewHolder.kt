/*
 * Holds a card's three social buttons (Facebook, FAQ and Twitter) as ImageViews exposed through
 * @JvmField, so Java code reads them as plain fields. The header views are looked up by
 * CardViewHolder from the root view passed to super.
 */
package com.cyreza.cards.viewholders

import android.view.View
import android.widget.ImageView

import com.cyreza.dashboard.R
import com.cyreza.dashboard.databinding.NativeCardSocialMediaBinding

class CardSocialMediaViewHolder : CardViewHolder {
    @JvmField
    val facebookButton: ImageView
    @JvmField
    val faqButton: ImageView
    @JvmField
    val twitterButton: ImageView

    constructor(binding: NativeCardSocialMediaBinding) : super(binding.root) {
        facebookButton = binding.socialButtonFacebook
        faqButton = binding.socialButtonFaq
        twitterButton = binding.socialButtonTwitter
    }

    constructor(view: View) : super(view) {
        facebookButton = view.findViewById(R.id.social_button_facebook)
        faqButton = view.findViewById(R.id.social_button_faq)
        twitterButton = view.findViewById(R.id.social_button_twitter)
    }
}
