/*
 * Base wizard menu entry and click listener: a click starts the held activity class for a result
 * with request code 200, then applies a slide-left transition. The result comes back to the
 * hosting activity.
 */
package com.cyreza.wizard.items;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyreza.dashboard.R;

public class WizardSelectionItem implements View.OnClickListener {

    public final String title;
    public final String icon;
    public final String highlight;
    /**
     * Activity class started on click; it goes straight into an explicit Intent.
     */
    public final Class cls;

    public WizardSelectionItem(String title, String icon, String highlight, Class cls) {
        this.title = title;
        this.icon = icon;
        this.highlight = highlight;
        this.cls = cls;
    }

    @Override
    public void onClick(View v) {
        // The view's context must be an Activity; otherwise the cast throws a ClassCastException.
        Activity activity = (Activity)v.getContext();
        if (activity != null) {
            Intent intent = new Intent(v.getContext(), cls);
            activity.startActivityForResult(intent, 200);
            // Called after startActivityForResult so the push-left animations apply to the
            // transition just started.
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
}
