/*
 * Energy wizard screen: newFragment records a tracker hit for this class and returns a new
 * EnergyWizardFragment on each call, and the title is built from localized strings.
 */
package com.cyreza.wizard.activities;

import androidx.fragment.app.Fragment;

import com.cyreza.dashboard.DashApplication;
import com.cyreza.dashboard.R;
import com.cyreza.wizard.activities.base.WizardFragmentActivity;
import com.cyreza.wizard.fragments.EnergyWizardFragment;

public class EnergyWizard extends WizardFragmentActivity {

    @Override
    public Fragment newFragment() {
        // Track
        DashApplication.postTracker(this, getClass());
        return new EnergyWizardFragment();
    }

    @Override
    public String getWizardTitle() {
        // For example, the strings "Wizard" and "Energy" give "Wizard - Energy".
        return String.format("%s - %s", getString(R.string.wizard), getString(R.string.energy));
    }

}
