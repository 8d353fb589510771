/*
 * Scene wizard screen: newFragment records a tracker hit for this class and returns a new
 * SceneWizardFragment on each call, and the title is a fixed string.
 */
package com.cyreza.wizard.activities;

import androidx.fragment.app.Fragment;

import com.cyreza.dashboard.DashApplication;
import com.cyreza.wizard.activities.base.WizardFragmentActivity;
import com.cyreza.wizard.fragments.SceneWizardFragment;

public class SceneWizard extends WizardFragmentActivity {

    @Override
    public Fragment newFragment() {
        // Track
        DashApplication.postTracker(this, getClass());
        return new SceneWizardFragment();
    }

    @Override
    public String getWizardTitle() {
        return "Wizard - Scene";
    }

}
