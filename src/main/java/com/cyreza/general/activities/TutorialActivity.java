/*
 * Shows a swipeable set of tutorial slides picked by a TutorialType passed in the intent. init
 * builds a SlideshowPagerAdapter from three parallel resource arrays (titles, descriptions,
 * images), attaches it to the ViewPager and indicator, and adds a parallax page transformer.
 * Scroll callbacks grey out the previous button on the first slide and relabel the next button on
 * the last one. Next on the last slide, or Skip in the skip dialog, closes the screen with a
 * slide-down animation, and the dialog can also store a preference to skip all tutorials.
 */
package com.cyreza.general.activities;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.cyreza.dashboard.R;
import com.cyreza.general.TutorialType;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.PREFERENCES;
import com.cyreza.lib.core.activities.ResponsiveActivity;
import com.cyreza.lib.slideshow.adapters.SlideshowPagerAdapter;
import com.cyreza.lib.slideshow.indicators.CirclePageIndicator;
import com.cyreza.lib.slideshow.items.SlideshowItem;

public class TutorialActivity extends ResponsiveActivity<String> implements
        ViewPager.OnPageChangeListener {

    public CirclePageIndicator titleIndicator;
    public SlideshowPagerAdapter mAdapter;
    protected ViewPager mViewPager;
    private TextView nextButtonText;
    private CardView previousButton;
    /**
     * Preference key stored as true when the user ticks the box in the skip dialog.
     */
    public static final String SKIP_ALL = "SKIP_ALL_TUTORIALS";

    /**
     * No connection result is used on this screen, so the callback is empty.
     */
    @Override
    public void onConnectionSuccess(String response) {
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_tutorial;
    }

    /**
     * The Skip button writes SKIP_ALL only when the checkbox is ticked, then closes; Cancel has no
     * listener and only dismisses the dialog.
     */
    public void skipTutorial(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, com.cyreza.lib.core.R.style.CustomDialogTheme);
        View checkboxView = getLayoutInflater().inflate(R.layout.skip_tutorial_popup,
                null);
        final CheckBox checkBox = checkboxView.findViewById(androidx.appcompat.R.id.checkbox);
        // A tap anywhere on the popup view toggles the checkbox, not only a tap on the box.
        checkboxView.setOnClickListener(v -> checkBox.toggle());

        builder.setView(checkboxView);

        builder.setTitle(R.string.skip_tutorial);

        // Create the dialog
        builder.setPositiveButton(R.string.skip, (dialog, which) -> {
            LOG.CARD("Clicked SKIP");

            // if the check box for SKIP ALL is checked, make it official
            if (checkBox.isChecked()) {
                PREFERENCES.INSTANCE.setBoolean(TutorialActivity.this, SKIP_ALL, true);
            }
            finishTutorial();
        });
        builder.setNegativeButton(android.R.string.cancel, null);

        builder.show();
    }

    public void finishTutorial() {
        finish();
        // The slide-out animation replaces the default exit transition and must run right after
        // finish().
        overridePendingTransition(R.anim.card_popup_slide_bottom_in,
                R.anim.card_popup_slide_bottom_out);
    }

    /**
     * With 4 slides, a press on index 3 closes the tutorial; on any earlier index the pager
     * scrolls smoothly to the next slide.
     */
    public void nextSlide(View view) {
        // If on last slide, close activity
        if (mViewPager.getCurrentItem() == mAdapter.getCount() - 1) {
            finishTutorial();
        } else {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
        }
    }

    public void previousSlide(View view) {
        // On the first slide the previous button is made unclickable by onPageScrolled, so this is
        // reached only from later slides.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        this.nextButtonText = this.findViewById(R.id.next_text);
        this.previousButton = this.findViewById(R.id.previous_button);

        // Inflate fragments
        mAdapter = new SlideshowPagerAdapter(getSupportFragmentManager());

        TutorialType type = ((TutorialType) getIntent().getSerializableExtra("tutorial_type"));

        getTutorialSlides(type);

        mViewPager = this.findViewById(R.id.pager);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);

        setCustomPageTransformer(mViewPager);

        titleIndicator = this.findViewById(R.id.titles);
        titleIndicator.setViewPager(mViewPager);
        titleIndicator.setCurrentItem(0);
    }

    /**
     * Picks the three arrays for the type and builds one slide per title, taking the i-th
     * description and image with it; the title count sets the slide count, so the other two arrays
     * need at least as many entries, and -1 is used where an entry has no resource id.
     */
    private void getTutorialSlides(TutorialType type) {
        TypedArray titles = null;
        TypedArray descriptions = null;
        TypedArray icons = null;

        LOG.TUTORIAL(type.name());

        // A type with no case here leaves titles null, so no slides are added and nothing is
        // recycled.
        switch (type) {
            case MAIN:
                titles = getTypedArray(R.array.tutorial_main_titles);
                descriptions = getTypedArray(R.array.tutorial_main_descriptions);
                icons = getTypedArray(R.array.tutorial_main_images);
                break;
            case SCENES:
                titles = getTypedArray(R.array.tutorial_scene_titles);
                descriptions = getTypedArray(R.array.tutorial_scene_descriptions);
                icons = getTypedArray(R.array.tutorial_scene_images);
                break;
            case PRODUCTS:
                titles = getTypedArray(R.array.tutorial_product_titles);
                descriptions = getTypedArray(R.array.tutorial_product_descriptions);
                icons = getTypedArray(R.array.tutorial_product_images);
                break;
            case ENERGY:
                titles = getTypedArray(R.array.tutorial_energy_titles);
                descriptions = getTypedArray(R.array.tutorial_energy_descriptions);
                icons = getTypedArray(R.array.tutorial_energy_images);
                break;
            case CLIMATE:
                titles = getTypedArray(R.array.tutorial_climate_titles);
                descriptions = getTypedArray(R.array.tutorial_climate_descriptions);
                icons = getTypedArray(R.array.tutorial_climate_images);
                break;
            case NOTIFICATIONS:
                titles = getTypedArray(R.array.tutorial_notification_titles);
                descriptions = getTypedArray(R.array.tutorial_notification_descriptions);
                icons = getTypedArray(R.array.tutorial_notification_images);
                break;
        }

        if (titles != null) {
            for (int i = 0; i < titles.length(); i++) {
                mAdapter.addItem(new SlideshowItem(R.layout.fragment_tutorial,
                        titles.getResourceId(i, -1),
                        descriptions.getResourceId(i, -1),
                        icons.getResourceId(i, -1)));
            }

            // Recycle the typed array
            titles.recycle();
            descriptions.recycle();
            icons.recycle();
        }

    }

    private TypedArray getTypedArray(int resource) {
        return getResources().obtainTypedArray(resource);
    }

    /**
     * Moves each part of a page by a different fraction of the page width for a parallax look: at
     * position 0.5 on a 1000 px wide page the icon shifts 200, the title 400, the description 600
     * and the image -250.
     */
    private void setCustomPageTransformer(ViewPager pager) {
        pager.setPageTransformer(false, (page, position) -> {
            int pageHeight = page.getWidth();
            View view = page.findViewById(androidx.media.R.id.icon);
            if (view != null) {
                view.setTranslationX((float) (0.4 * position * pageHeight));
            }
            page.findViewById(androidx.media.R.id.title).setTranslationX((float) (0.8 * position * pageHeight));
            page.findViewById(R.id.description).setTranslationX((float) (1.2 * position * pageHeight));
            // pageHeight / 2 is integer division done before the float multiply, so an odd width
            // loses its half pixel.
            page.findViewById(androidx.preference.R.id.image).setTranslationX(-position * (pageHeight / 2));
        });
    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Position is the index of the leftmost visible page, so it stays 0 while swiping away from
     * the first slide; the next button reads close once the last slide is reached, e.g. position 4
     * of 5.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        if (position == 0) {
            previousButton.setCardBackgroundColor(ContextCompat.getColor(this, com.cyreza.lib.core.R.color.text_bnx_default));
            previousButton.setClickable(false);
        } else {
            previousButton.setCardBackgroundColor(ContextCompat.getColor(this, com.cyreza.lib.core.R.color.bnx_tab_color));
            previousButton.setClickable(true);
        }

        if (position == mAdapter.getCount() - 1) {
            nextButtonText.setText(R.string.close);
        } else {
            nextButtonText.setText(R.string.next);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
