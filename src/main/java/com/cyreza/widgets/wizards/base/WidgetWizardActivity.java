package com.cyreza.widgets.wizards.base;

import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.cyreza.dashboard.R;
import com.cyreza.general.General;
import com.cyreza.wizard.activities.base.WizardFragmentActivity;

/**
 * Base class for the widget wizards. The layout must contain both the title view and
 * app_bar_layout that onCreate looks up.
 */
public class WidgetWizardActivity extends WizardFragmentActivity {

    @Override
    public int getLayoutId() {
        // Turns off the base title while the layout is chosen; onCreate shows the title in the
        // layout's own view instead.
        useTitle = false;
        return R.layout.widget_wizard_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Show the wizard title in the layout's own title view.
        TextView textView = findViewById(androidx.media.R.id.title);
        // Throws a NullPointerException if widget_wizard_layout has no view with this id.
        textView.setText(getWizardTitle());

        // Pad the app bar by the status bar height on Android 5.0 and up
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            findViewById(R.id.app_bar_layout).setPadding(0, General.getStatusBarHeight(this), 0, 0);
        }
    }
}
