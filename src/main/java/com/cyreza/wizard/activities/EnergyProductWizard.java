/*
 * Energy product wizard screen: newFragment records a tracker hit and returns a new
 * EnergyProductWizardFragment, and the title is built from string resources.
 */
package com.cyreza.wizard.activities;

import androidx.fragment.app.Fragment;

import com.cyreza.dashboard.DashApplication;
import com.cyreza.dashboard.R;
import com.cyreza.wizard.activities.base.WizardFragmentActivity;
import com.cyreza.wizard.fragments.EnergyProductWizardFragment;

public class EnergyProductWizard extends WizardFragmentActivity {

    @Override
    public Fragment newFragment() {
        // Track
        DashApplication.postTracker(this, getClass());
        return new EnergyProductWizardFragment();
    }

    @Override
    public String getWizardTitle() {
        // For example, the strings "Wizard", "Energy" and "Product" give "Wizard - Energy
        // product", because only the last part is lowercased.
        return String.format("%s - %s %s", getString(R.string.wizard), getString(R.string.energy), getString(R.string.product).toLowerCase());
    }

}
