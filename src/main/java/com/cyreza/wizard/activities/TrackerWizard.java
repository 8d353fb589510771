/*
 * Tracker wizard screen: newFragment records a tracker hit for this class and returns a new
 * TrackerWizardFragment, and the title joins a fixed prefix with a localized string.
 */
package com.cyreza.wizard.activities;

import androidx.fragment.app.Fragment;

import com.cyreza.dashboard.DashApplication;
import com.cyreza.dashboard.R;
import com.cyreza.wizard.activities.base.WizardFragmentActivity;
import com.cyreza.wizard.fragments.TrackerWizardFragment;

public class TrackerWizard extends WizardFragmentActivity {

    @Override
    public Fragment newFragment() {
        // Track
        DashApplication.postTracker(this, getClass());
        return new TrackerWizardFragment();
    }

    @Override
    public String getWizardTitle() {
        // Only the part after "Wizard - " is localized, so a string value of "Tracker" gives
        // "Wizard - Tracker".
        return String.format("Wizard - %s", getString(R.string.property_tracker));
    }

}
