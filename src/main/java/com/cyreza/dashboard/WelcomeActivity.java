/*
 * Runs the onboarding slideshow shown before sign-in and offers three ways on: a login through
 * AccountManager, a demo account, or the branded website. setupFragments supplies the slides, and
 * init wires the page listener, reads the stored language, registers with AccountGeneral and
 * builds the language spinner. Choosing another language stores it through LocaleHelper and
 * restarts this activity with the current page as an extra. An account request that finishes
 * without being cancelled comes back through run and opens the home screen.
 */
package com.cyreza.dashboard;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.cyreza.general.adapters.CustomSpinnerAdapter;
import com.cyreza.items.LanguageItem;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BRANDING;
import com.cyreza.lib.core.LocaleHelper;
import com.cyreza.lib.slideshow.activities.SlideshowActivity;
import com.cyreza.lib.slideshow.items.SlideshowItem;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonPrimitive;

import java.util.Calendar;

public class WelcomeActivity extends SlideshowActivity implements AccountManagerCallback<Bundle>, AdapterView.OnItemSelectedListener, ViewPager.OnPageChangeListener {

    public static final String TAG = "WelcomeActivity";
    public static final String FORCE_LOCAL = "force_local";
    /**
     * Filled from resources in init and read in initLanguageSpinner. It is static, so all
     * instances share the latest load.
     */
    private static String[] flagNames;

    /**
     * The code of the language in use. It is compared with the selected spinner item's content
     * description to detect a real change.
     */
    private String currentLang;

    @Override
    public void setupFragments() {
        int welcomeLayout = R.layout.fragment_slide_welcome;
        // From December 6th onwards the Christmas welcome slide is used
        try {
            Calendar calendar = Calendar.getInstance();
            int days = calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
            // In leap years the cut-off moves up by one, so it falls on the same calendar day.
            if (calendar.get(Calendar.DAY_OF_YEAR) > (days > 365 ? 340 : 339))
                welcomeLayout = R.layout.fragment_slide_welcome_christmas;
        } catch (Exception e) {
            e.printStackTrace();
        }

        addSlide(new SlideshowItem(welcomeLayout, R.string.company, R.string.slideshow_desc_welcome, R.drawable.ic_slideshow_welcome));

        // Unless the BRANDING flag is set, four more slides follow the welcome slide. Otherwise
        // the slideshow has only one slide.
        if (!BRANDING.brabantwater) {
            addSlide(new SlideshowItem(R.layout.fragment_slide, R.string.slideshow_title_easy, R.string.slideshow_desc_easy, R.drawable.ic_slideshow_easy));
            addSlide(new SlideshowItem(R.layout.fragment_slide, R.string.slideshow_title_secure_and_reliable, R.string.slideshow_desc_secure_and_reliable, R.drawable.ic_slideshow_secure));
            addSlide(new SlideshowItem(R.layout.fragment_slide, R.string.slideshow_title_full_control, R.string.slideshow_desc_full_control, R.drawable.ic_slideshow_full_control));
            addSlide(new SlideshowItem(R.layout.fragment_slide_info, R.string.slideshow_title_info, R.string.slideshow_desc_info, R.drawable.ic_slideshow_info));
        }
    }

    private void openMainActivity() {
        LOG.D("WelcomeActivity: opening Main Activity.");
        try {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            // Finishing here means that pressing back on the home screen does not return to the
            // welcome screen.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Page changes keep currentPage up to date, and reloadView passes it on as the position
        // extra.
        titleIndicator.setOnPageChangeListener(this);
        // This must run before initLanguageSpinner, which reads entries 0 and 1 of this array.
        flagNames = getResources().getStringArray(R.array.language_list_country_id);

        currentLang = LocaleHelper.INSTANCE.getLanguage(this);
        currentItem = languageToPosition(currentLang);

        AccountGeneral.getInstance(this).setActiveListener(this);
        CardView button = findViewById(R.id.login_button);
        button.setCardBackgroundColor(ContextCompat.getColor(this, R.color.bnx_login_button_color));

        initLanguageSpinner();
    }

    public void reloadView() {
        try {
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.putExtra("position", currentPage);
            startActivity(intent);
            // There is no transition animation, so the restart looks like an in-place refresh.
            overridePendingTransition(0, 0);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openWebsite(View view) {
        try {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.branded_website_url)));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLogin(View view) {
        login(view);
    }

    @Override
    public void onDemo(View view) {
        try {
            // The demo account is added directly to AccountManager under the fixed name demo, with
            // the demo password from resources. This skips the authenticator flow, and the account
            // is then made active.
            Account account = new Account("demo", AccountGeneral.getInstance(view.getContext()).ACCOUNT_TYPE);
            AccountManager am = AccountManager.get(getBaseContext());
            am.addAccountExplicitly(account, getString(R.string.demo_pass), new Bundle());

            AccountGeneral.getInstance(getBaseContext()).setAccount(getBaseContext(), account);

            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("demoMode", true);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void login(View view) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fallback", true);
        // Passing this activity lets AccountManager start the authenticator's login screen itself.
        // Because the handler is null, the result is delivered later to run on the main thread.
        AccountManager.get(this).addAccount(
                AccountGeneral.getInstance(view.getContext()).ACCOUNT_TYPE,      // type
                "bnx_authtoken",                    // authTokenType
                null,                               // requiredFeatures
                bundle,                             // addAccountOptions
                this,                               // activity
                this,                               // callback
                null);                              // handler
        overridePendingTransition(R.anim.card_flip_in, R.anim.card_flip_out);
    }

    /**
     * The position must match the spinner order built in initLanguageSpinner, where index 0 has
     * the United Kingdom icon and index 1 the Netherlands icon. So "nl" gives 1, and any other
     * value, null included, gives 0.
     */
    public static int languageToPosition(String language) {
        if ("nl".equals(language)) return 1;
        else return 0;
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;

        // Reports the fragment class name of the selected slide to Firebase Analytics as the
        // current screen.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, mAdapter.getItem(position).getClass().getSimpleName(), null);
    }

    @Override
    public void run(AccountManagerFuture<Bundle> future) {
        LOG.D("WelcomeActivity: run (AccountManagerFuture)");
        // A null or cancelled future leaves the welcome screen open.
        if (future != null && !future.isCancelled()) openMainActivity();
    }

    private void initLanguageSpinner(){
        if (!BRANDING.brabantwater) {
            ViewGroup root = findViewById(R.id.slideshow);
            // Because root is passed as the parent, the spinner layout is attached to the
            // slideshow and root itself is returned, which findViewById then searches.
            View v = getLayoutInflater().inflate(R.layout.language_spinner_layout, root);
            Spinner mSpinner = v.findViewById(R.id.language_spinner);
            CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(this, R.layout.language_item, flagNames, currentLang);
            // Items are added in the order that languageToPosition assumes.
            adapter.addItems(new LanguageItem(flagNames[0], R.drawable.language_united_kingdom_square_icon));
            adapter.addItems(new LanguageItem(flagNames[1], R.drawable.language_netherlands_square_icon));
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_white);
            mSpinner.setAdapter(adapter);
            mSpinner.setSelection(WelcomeActivity.languageToPosition(currentLang));
            mSpinner.setOnItemSelectedListener(this);
        }
    }

    @Override
    public void onConnectionSuccess(JsonPrimitive data) {
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The view may be null, so it is checked before its content description is read as a
        // language code.
        if (view != null) {
            Log.d(TAG, "CONTENT DESCRIPTION " + view.getContentDescription());
            // Selecting the language already in use does nothing. Only a real change reaches
            // setLocale, which restarts the activity.
            if (!currentLang.equals(view.getContentDescription().toString())) {
                currentLang = view.getContentDescription().toString();
                switch (currentLang) {
                    case "en":
                        setLocale(currentLang);
                        break;
                    case "nl":
                        setLocale(currentLang);
                        break;
                    // Any other code is still stored in currentLang, but neither a locale change
                    // nor a reload happens.
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    public void setLocale(String language) {
        // The locale is set before reloadView, so it is already in place when the activity
        // restarts.
        LocaleHelper.INSTANCE.setLocale(this, language);
        reloadView();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {}

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
