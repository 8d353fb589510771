/*
 * Hosts one wizard fragment under a toolbar and routes navigation and results to it. onCreate runs
 * in a fixed order: it inflates the layout from getLayoutId, then sets up the toolbar, then sets
 * up the fragment. Subclasses override getLayoutId, getWizardTitle and newFragment to supply their
 * own screen. The fragment is either the one the system restored into the container or a fresh one
 * that receives the launching intent's extras. Its class name is reported to Firebase Analytics as
 * the current screen. The home button steps a multi-step wizard fragment back one step, or
 * finishes the activity once it is on the first step.
 */
package com.cyreza.wizard.activities.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cyreza.dashboard.R;
import com.cyreza.general.General;
import com.cyreza.general.listeners.ToolbarReferenceListener;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.activities.BaseAppCompatActivity;
import com.cyreza.wizard.base.BnxBasicWizardFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class WizardFragmentActivity extends BaseAppCompatActivity implements ToolbarReferenceListener{
    /**
     * Set in setupFragment during onCreate and read by the home button and onActivityResult. Until
     * then it is null, which is why onActivityResult checks it.
     */
    Fragment fragment = null;
    Toolbar toolbar;

    /**
     * Read only in setupToolbar, so a subclass must change it before onCreate runs, for example in
     * a field initializer.
     */
    protected boolean useTitle = true;

    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setupToolbar and setupFragment, because both look up views (toolbar and
        // fragment_container) inside this layout.
        setContentView(getLayoutId());

        setupToolbar();

        setupFragment();
    }

    public void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // With no action bar, neither the title nor the up arrow is applied.
        if(getSupportActionBar() == null)
            return;
        if (useTitle)
            getSupportActionBar().setTitle(getWizardTitle());
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void setupFragment(){
        // A fragment restored by the system into the container is kept instead of adding another.
        final Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (restored != null) {
            fragment = restored;
        } else {
            // Begin the transaction
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Intent intent = getIntent();
            // A fragment already assigned to the field is reused, and newFragment is called only
            // when the field is still null.
            if (fragment == null)
                fragment = newFragment();
            // Extras are passed through as arguments. When the intent has no extras, the arguments
            // are null.
            fragment.setArguments(intent.getExtras());

            ft.add(R.id.fragment_container, fragment);
            // Complete the changes added above
            ft.commit();
        }

        // Runs for both restored and new fragments, so the screen is reported again after a
        // configuration change.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        String fragmentName = fragment.getClass().getSimpleName();
        firebaseAnalytics.setCurrentScreen(this, fragmentName, null /* class override */);
    }

    public void setWizardTitle(String title){
        if(getSupportActionBar() != null)
            getSupportActionBar().setTitle(title);
    }

    public int getLayoutId(){
        return R.layout.wizard_layout;
    }

    public String getWizardTitle(){
        return "Board Wizard";
    }

    /**
     * The default is an empty plain Fragment. Real wizards override this.
     */
    public Fragment newFragment(){
        return new Fragment();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            boolean handled = false;

            // For example, at step 2 the fragment is moved to step 1. At step 0, or for any other
            // fragment type, the activity closes instead.
            if(fragment instanceof BnxBasicWizardFragment && ((BnxBasicWizardFragment) fragment).getCurrentStepPosition() > 0){
                handled = true;
                ((BnxBasicWizardFragment) fragment).setCurrentStep(((BnxBasicWizardFragment) fragment).getCurrentStepPosition() - 1);
            }
            else {
                // The home item is always reported as handled. Other menu items fall through to
                // false.
                handled = true;
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }

            return handled;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Uses the same slide-right animation as finishing via the home button.
        super.onBackPressed();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LOG.VOICE("WizardFragmentActivity onActivityResult");

        // Only voice recognition results with RESULT_OK are forwarded to the fragment. Other
        // request codes and cancelled results stop after super.
        switch (requestCode) {
            case General.VOICE_RECOGNITION_REQUEST_CODE: {
                if (resultCode == RESULT_OK) {
                    if (fragment != null)
                        fragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            }
        }
    }

    @Override
    public Toolbar getActivityToolbar() {
        return toolbar;
    }
}
