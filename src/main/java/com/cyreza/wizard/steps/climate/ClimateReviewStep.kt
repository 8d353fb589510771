/*
 * Review screen that ends the device wizard, showing a title, an editable card name, the product
 * type, the chosen device with its image and an example picture. The chosen device and card name
 * arrive through update, which receives the Bundle sent by the list step. The edited name comes
 * back through onTextChanged, and cardName is kept across recreation in the saved instance state.
 * Rows that change later are held in fields and created once, so update can change them in place
 * while setupList rebuilds arrayList around them.
 */
package com.cyreza.wizard.steps.climate

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.cyreza.dashboard.R
import com.cyreza.lib.AccountGeneral
import com.cyreza.lib.LOG
import com.cyreza.lib.models.DeviceModel
import com.cyreza.wizard.activities.base.WizardFragmentActivity
import com.cyreza.wizard.base.BnxBasicWizardFragment
import com.cyreza.wizard.persistence.ContextVariable
import com.cyreza.wizard.review.items.ReviewEditTextItem
import com.cyreza.wizard.review.items.ReviewImageItem
import com.cyreza.wizard.review.items.ReviewItem
import com.cyreza.wizard.review.items.ReviewListItem
import com.cyreza.wizard.review.items.ReviewListItemItem
import com.cyreza.wizard.review.items.ReviewTitleItem
import com.cyreza.wizard.review.items.ReviewTypeItem
import com.cyreza.wizard.review.listeners.ReviewEditTextItemListener
import com.cyreza.wizard.review.listeners.ReviewItemListener
import com.cyreza.wizard.review.listeners.ReviewListItemListener
import com.cyreza.wizard.steps.base.ReviewWizardStep

class ClimateReviewStep : ReviewWizardStep(), ReviewEditTextItemListener, ReviewListItemListener {

    /**
     * Kept across setupList calls so update reaches the same row objects that sit in arrayList;
     * all stay null until setupList first runs.
     */
    private var rTitle: ReviewItem? = null
    private var rCardName: ReviewEditTextItem? = null
    private var rCardList: ReviewListItem? = null

    @ContextVariable
    private var cardName: String? = null
    @ContextVariable
    private var selectedDevice: DeviceModel? = null

    override val title: String
        get() {
            return getString(R.string.wizard_climate_board_name)
        }

    /**
     * Only cardName is saved here; setupList reads it back under the same key.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        savedInstanceState.putString("cardName", cardName)
        super.onSaveInstanceState(savedInstanceState)
    }


    /**
     * Takes the Bundle sent by ClimateListStep; when a Bundle is given, a missing key yields null
     * and overwrites the current value.
     */
    override fun update(result: Bundle?) {
        result?.let {
            cardName = it.getString("name")
            selectedDevice = it.getParcelable("device")
        }

        try {
            if (selectedDevice != null) {
                LOG.WIZARD("update")
                val items: ArrayList<ReviewListItemItem> = arrayListOf()

                LOG.WIZARD("Selection: ${selectedDevice?.name}")

                val label = selectedDevice?.name ?: "-"
                // The image URL is the account's server string followed directly by the device's
                // image path, with nothing added between them.
                val imageUrl =
                    "${AccountGeneral.getInstance(activity).server}${selectedDevice?.getImageUrl(
                        activity
                    )}"

                items.add(ReviewListItemItem(label, imageUrl))

                // Does nothing if setupList has not run yet, since rCardList is then null.
                rCardList?.setItems(items)
            }

            // The name row is refreshed even when no device is set, so a card name alone still
            // reaches the screen.
            rCardName?.setEditText(cardName)
        } catch (e: NullPointerException) {
            LOG.EXCEPTION(e)
        }
    }

    override fun setupList(savedInstanceState: Bundle?) {

        LOG.WIZARD("setupList")

        // A saved value wins, and the current cardName stays when the key is absent.
        savedInstanceState?.let {
            cardName = it.getString("cardName", cardName)
        }

        // Rebuilt from scratch on each call, always in the order title, card name, type, product,
        // example image.
        arrayList.clear()

        if (rTitle == null) {
            rTitle = ReviewTitleItem(getString(R.string.wizard_title_review), this)
        }
        if (rTitle != null) {
            arrayList.add(rTitle!!)
        }


        // Created with cardName only the first time; later names reach this row through
        // setEditText in update.
        if (rCardName == null) {
            rCardName = ReviewEditTextItem(
                getString(R.string.wizard_review_cardname),
                cardName,
                this
            )
        }
        if (rCardName != null) {
            arrayList.add(rCardName!!)
        }


        // A new type row is made on each call; tapping it finishes the activity with a
        // slide-to-the-right transition.
        arrayList.add(ReviewTypeItem(getString(R.string.wizard_review_type),
            getString(R.string.product),
            object : ReviewItemListener {
                override fun onClick() {
                    activity?.finish()
                    activity?.overridePendingTransition(
                        R.anim.push_right_in,
                        R.anim.push_right_out
                    )
                }
            }))

        // On first build the product row shows the device already known, or no entries if none is
        // set; update fills it in later.
        if (rCardList == null) {
            val items: ArrayList<ReviewListItemItem> = arrayListOf()
            if (selectedDevice != null) {
                val label = selectedDevice?.name ?: "-"
                val imageUrl =
                    "${AccountGeneral.getInstance(activity).server}${selectedDevice?.getImageUrl(
                        activity
                    )}"
                items.add(ReviewListItemItem(label, imageUrl))
            }
            rCardList = ReviewListItem(getString(R.string.wizard_review_product), items, this)
        }
        if (rCardList != null) {
            arrayList.add(rCardList!!)
        }

        arrayList.add(
            ReviewImageItem(
                getString(R.string.wizard_review_example),
                R.drawable.climate_example
            )
        )
    }

    /**
     * Hides the soft keyboard from the focused view; with no activity or no focused view it does
     * nothing.
     */
    override fun onClick() {
        activity?.let { activity ->
            activity.currentFocus?.let {
                val service = activity.getSystemService(Context.INPUT_METHOD_SERVICE)
                (service as? InputMethodManager)?.hideSoftInputFromWindow(it.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    /**
     * Tapping the root view, wired in ReviewWizardStep, dismisses the keyboard.
     */
    override fun onClick(v: View) {
        onClick()
    }

    /************************************************************************************************** ReviewEditTextItemListener */
    override fun onTextChanged(text: String) {
        LOG.WIZARD("ON TEXT CHANGED: $text")
        // The typed text becomes the card name, which onSaveInstanceState then saves for
        // recreation.
        cardName = text
    }

    /************************************************************************************************** ReviewListItemListener */
    override fun onListClick(title: String) {
        (activity as? WizardFragmentActivity)?.fragment?.let {
            (it as? BnxBasicWizardFragment)?.currentStep = 0
        }
    }
}
