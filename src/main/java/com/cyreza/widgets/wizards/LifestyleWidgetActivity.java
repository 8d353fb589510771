package com.cyreza.widgets.wizards;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.cyreza.dashboard.DashApplication;
import com.cyreza.widgets.fragments.LifestyleWidgetFragment;
import com.cyreza.widgets.wizards.base.WidgetWizardActivity;

/**
 * LifestyleWidget's wizard activity
 */
public class LifestyleWidgetActivity extends WidgetWizardActivity {

    /**
     * Returns a new instance of the first fragment to add.
     *
     * @return Fragment
     */
    @Override
    public Fragment newFragment() {
        // Track
        DashApplication.postTracker(this, getClass());
        // Set activity result to cancel
        setResult(Activity.RESULT_CANCELED);
        // Create fragment
        LifestyleWidgetFragment f = new LifestyleWidgetFragment();
        // Return
        return f;
    }

    /**
     * Fixed English text rather than a string resource, so it is not translated;
     * WidgetWizardActivity.onCreate writes it into the layout's own title view.
     */
    @Override
    public String getWizardTitle() {
        return "Lifestyle Widget";
    }

}
