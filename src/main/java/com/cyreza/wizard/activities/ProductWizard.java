/*
 * Product wizard screen: newFragment records a tracker hit for this class and returns a new
 * ProductWizardFragment on each call, and the title is built from localized strings.
 */
package com.cyreza.wizard.activities;

import androidx.fragment.app.Fragment;

import com.cyreza.dashboard.DashApplication;
import com.cyreza.dashboard.R;
import com.cyreza.wizard.activities.base.WizardFragmentActivity;
import com.cyreza.wizard.fragments.ProductWizardFragment;

public class ProductWizard extends WizardFragmentActivity {

    @Override
    public Fragment newFragment() {
        // Track
        DashApplication.postTracker(this, getClass());
        return new ProductWizardFragment();
    }

    @Override
    public String getWizardTitle() {
        // For example, the strings "Wizard" and "Products" give "Wizard - Products".
        return String.format("%s - %s", getString(R.string.wizard), getString(R.string.products));
    }

}
