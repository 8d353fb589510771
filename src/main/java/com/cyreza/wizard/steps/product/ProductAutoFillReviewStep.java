/*
 * Shows a product card wizard's review page as three rows: a title, an editable card name and a
 * style spinner. Card type, name and style sit in fields marked @ContextVariable. Name and style
 * are also written to the Bundle in onSaveInstanceState and read back at the start of setupList,
 * before any row is built. Edits in the rows come back through onTextChanged and onSelection,
 * which write straight into those fields. Rows are created once and kept, so each setupList call
 * clears arrayList and re-adds the same instances in a fixed order.
 */
package com.cyreza.wizard.steps.product;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cyreza.dashboard.R;
import com.cyreza.general.NATIVECARD;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.DeviceBridgeModel;
import com.cyreza.wizard.activities.base.WizardFragmentActivity;
import com.cyreza.wizard.base.BnxBasicWizardFragment;
import com.cyreza.wizard.persistence.ContextVariable;
import com.cyreza.wizard.review.items.ReviewEditTextItem;
import com.cyreza.wizard.review.items.ReviewItem;
import com.cyreza.wizard.review.items.ReviewTextSpinnerItem;
import com.cyreza.wizard.review.items.ReviewTitleItem;
import com.cyreza.wizard.review.listeners.ReviewEditTextItemListener;
import com.cyreza.wizard.review.listeners.ReviewListItemListener;
import com.cyreza.wizard.review.listeners.ReviewSpinnerItemListener;
import com.cyreza.wizard.steps.base.ReviewWizardStep;

import java.util.Arrays;
import java.util.List;

public class ProductAutoFillReviewStep extends ReviewWizardStep implements ReviewEditTextItemListener, ReviewSpinnerItemListener, ReviewListItemListener {

    @ContextVariable
    private int cardType;
    @ContextVariable
    private List<DeviceBridgeModel> list;
    @ContextVariable
    private String cardName;
    @ContextVariable
    private int selectedStyle;  // 0 or 2, see onSelection

    private ReviewItem rTitle;
    private ReviewEditTextItem rCardName;
    private ReviewTextSpinnerItem rCardStyle;

    /**
     * Default card names in English and Dutch; a card name equal to one of these is treated as
     * untranslated and replaced by the localized string.
     */
    private String[] productStrings = new String[] { "Products", "Producten" };
    private String[] allProductStrings = new String[] { "All Products", "Alle Producten" };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("cardStyle", selectedStyle);
        outState.putString("cardName", cardName);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void setupList(Bundle savedInstanceState) {
        LOG.WIZARD("setupList");
        if (savedInstanceState != null) {
            // Restored values take priority; the current field values are only the fallback when a
            // key is missing from the Bundle.
            selectedStyle = savedInstanceState.getInt("cardStyle", selectedStyle);
            cardName = savedInstanceState.getString("cardName", cardName);
        }
        arrayList.clear();

        if (rTitle == null) {
            rTitle = new ReviewTitleItem(getString(R.string.wizard_title_review), this);
        }
        arrayList.add(rTitle);

        // Runs only on the first build, while rCardName is null, so a name the user has already
        // typed is not reset by later rebuilds.
        if (rCardName == null) {
            cardName = getTranslatedDefaultName(); // replace a default English/Dutch name with the localized one
            rCardName = new ReviewEditTextItem(getString(R.string.wizard_review_cardname), cardName, this);
        }
        arrayList.add(rCardName);

        if (rCardStyle == null) {
            String[] styleArray = getResources().getStringArray(R.array.wizard_product_style_title_array);
            // The spinner starts at the index from getSelection, so a stored style of 2 opens on
            // index 1 and 0 opens on index 0.
            rCardStyle = new ReviewTextSpinnerItem(getString(R.string.wizard_review_cardstyle), styleArray, getSelection(selectedStyle), this);
        }
        arrayList.add(rCardStyle);
    }

    @Override
    public void update(Bundle bundle) {

    }

    @Override
    public void onTextChanged(String text) {
        LOG.WIZARD("ON TEXT CHANGED: " + text);
        this.cardName = text;
    }

    @Override
    public void onSelection(int selection) {
        // Spinner index 0 stores style 0 and any positive index stores 2; getSelection maps back,
        // so 2 becomes 1 and 0 stays 0.
        this.selectedStyle = (selection > 0 ? 2 : 0);
    }

    @Override
    public void onClick() {
        // Hides the soft keyboard only when some view holds focus, because the hide call needs
        // that view's window token.
        View v = getActivity().getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onClick(View view) {
        onClick();
    }

    /**
     * Jumps back to the wizard's first step. This works only when the activity is a
     * WizardFragmentActivity whose fragment is a BnxBasicWizardFragment; otherwise the casts throw
     * ClassCastException.
     */
    @Override
    public void onListClick(String item) {
        ((BnxBasicWizardFragment) ((WizardFragmentActivity) getActivity()).getFragment()).setCurrentStep(0);
    }

    /**
     * Rewrites cardName in place and returns it. For the all-products type, "All Products" or
     * "Alle Producten" becomes the localized "all" format filled with the localized products word.
     * For other types, "Products" or "Producten" becomes the localized products string. Any other
     * name, including null, is returned unchanged.
     */
    private String getTranslatedDefaultName() {
        if (cardType == NATIVECARD.TYPE_ALL_PRODUCTS) {
            // "All Products" is translated
            if (Arrays.asList(allProductStrings).contains(cardName)) {
                cardName = String.format(getString(R.string.all), getString(R.string.products));
            }
        } else if (Arrays.asList(productStrings).contains(cardName)) {
            cardName = getString(R.string.products);
        }
        return cardName;
    }

    int getSelection(int selection) {
        return (selection > 0 ? 1 : 0);
    }

    @Override
    public String getTitle() {
        return "";
    }
}
