/*
 * Shows a product card wizard's final review page: a title, an editable card name, a style spinner
 * and a products row. For TYPE_PRODUCT the products row lists each selected device by name, with
 * an image URL made of the server address plus the device's image path. Other card types get a
 * fixed info text instead. setupList builds each row once and re-adds the same instances on every
 * call, while update later rebuilds only the product entries from list and pushes them into the
 * existing row. Name and style are saved to and restored from the Bundle, and row edits come back
 * through onTextChanged and onSelection.
 */
package com.cyreza.wizard.steps.product;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cyreza.dashboard.R;
import com.cyreza.general.NATIVECARD;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.DeviceBridgeModel;
import com.cyreza.wizard.activities.base.WizardFragmentActivity;
import com.cyreza.wizard.base.BnxBasicWizardFragment;
import com.cyreza.wizard.persistence.ContextVariable;
import com.cyreza.wizard.review.items.ReviewEditTextItem;
import com.cyreza.wizard.review.items.ReviewItem;
import com.cyreza.wizard.review.items.ReviewListItem;
import com.cyreza.wizard.review.items.ReviewListItemItem;
import com.cyreza.wizard.review.items.ReviewTextItem;
import com.cyreza.wizard.review.items.ReviewTextSpinnerItem;
import com.cyreza.wizard.review.items.ReviewTitleItem;
import com.cyreza.wizard.review.listeners.ReviewEditTextItemListener;
import com.cyreza.wizard.review.listeners.ReviewListItemListener;
import com.cyreza.wizard.review.listeners.ReviewSpinnerItemListener;
import com.cyreza.wizard.steps.base.ReviewWizardStep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProductReviewStep extends ReviewWizardStep implements ReviewEditTextItemListener, ReviewSpinnerItemListener, ReviewListItemListener {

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
    private ReviewListItem rCardList;
    private ReviewItem rInfo;

    /**
     * Default card names in English and Dutch; a card name equal to one of these is replaced by
     * the localized string when the name row is first built.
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
    public void update(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // When a Bundle is given, list is replaced by the stored parcelable list; if the
            // "list" key is absent the result is null, and the row is then emptied below.
            list = savedInstanceState.getParcelableArrayList("list");
        }
        LOG.WIZARD("update");
        ArrayList<ReviewListItemItem> items = new ArrayList<>();
        if (list != null) {
            for (DeviceBridgeModel device : list) {
                // The image URL is plain string concatenation of the server address and the
                // device's image path.
                items.add(new ReviewListItemItem(device.device.name, AccountGeneral.getInstance(getActivity()).getServer() + device.device.getImageUrl(getActivity())));
            }
        }
        // Does nothing before setupList has created rCardList, and never for non-product types,
        // whose products row is plain text.
        if (rCardList != null && cardType == NATIVECARD.TYPE_PRODUCT) {
            rCardList.setItems(items);
        }
    }

    @Override
    public void setupList(Bundle savedInstanceState) {
        LOG.WIZARD("setupList");
        // Restored values take priority; the current field values are only the fallback when a key
        // is missing.
        if (savedInstanceState != null) {
            selectedStyle = savedInstanceState.getInt("cardStyle", selectedStyle);
            cardName = savedInstanceState.getString("cardName", cardName);
        }
        arrayList.clear();

        if (rTitle == null) {
            rTitle = new ReviewTitleItem(getString(R.string.wizard_title_review), this);
        }
        arrayList.add(rTitle);

        // Runs only on the first build, while rCardName is null, so a name the user has already
        // typed survives later rebuilds.
        if (rCardName == null) {
            cardName = getTranslatedDefaultName(); // replace a default English/Dutch name with the localized one
            rCardName = new ReviewEditTextItem(getString(R.string.wizard_review_cardname), cardName, this);
        }
        arrayList.add(rCardName);

        if (rCardStyle == null) {
            String[] styleArray = getResources().getStringArray(R.array.wizard_product_style_title_array);
            // The spinner starts at the index from getSelection, so a stored style of 2 opens on
            // index 1.
            rCardStyle = new ReviewTextSpinnerItem(getString(R.string.wizard_review_cardstyle), styleArray, getSelection(selectedStyle), this);
        }
        arrayList.add(rCardStyle);

        if (cardType == NATIVECARD.TYPE_PRODUCT) {
            if (rCardList == null) {
                ArrayList<ReviewListItemItem> items = new ArrayList<>();
                // A null or empty list gives an empty row, which update can fill in later.
                if (list != null && list.size() > 0) {
                    for (DeviceBridgeModel device : list) {
                        items.add(new ReviewListItemItem(device.device.name, AccountGeneral.getInstance(getActivity()).getServer() + device.device.getImageUrl(getActivity())));
                    }
                }
                rCardList = new ReviewListItem(getString(R.string.wizard_review_products), items, this);
            }
            arrayList.add(rCardList);
        } else {
            // Non-product types show a fixed info text in place of the device list.
            if (rInfo == null) {
                rInfo = new ReviewTextItem(getString(R.string.wizard_review_products), getString(R.string.all_products_info));
            }
            arrayList.add(rInfo);
        }
    }

    @Override
    public void onTextChanged(String text) {
        LOG.WIZARD("ON TEXT CHANGED: " + text);
        this.cardName = text;
    }

    @Override
    public void onSelection(int selection) {
        // Spinner index 0 stores style 0 and any positive index stores 2; getSelection reverses
        // this, so 2 becomes 1 and 0 stays 0.
        this.selectedStyle = (selection > 0 ? 2 : 0);
    }

    @Override
    public void onClick() {
        // Hides the soft keyboard only when a view holds focus, because the hide call needs that
        // view's window token.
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
     * Returns to the first wizard step; the casts throw ClassCastException unless the activity is
     * a WizardFragmentActivity whose fragment is a BnxBasicWizardFragment.
     */
    @Override
    public void onListClick(String item) {
        ((BnxBasicWizardFragment) ((WizardFragmentActivity) getActivity()).getFragment()).setCurrentStep(0);
    }

    /**
     * Rewrites cardName in place and returns it. For the all-products type, "All Products" or
     * "Alle Producten" becomes the localized "all" format filled with the localized products word.
     * For other types, "Products" or "Producten" becomes the localized products string. Other
     * names, including null, pass through unchanged.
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

    /**
     * Inverse of the mapping in onSelection: a stored style of 2 (any positive value) gives
     * spinner index 1, and 0 gives index 0.
     */
    int getSelection(int selection) {
        return (selection > 0 ? 1 : 0);
    }

    @Override
    public String getTitle() {
        return "";
    }
}
