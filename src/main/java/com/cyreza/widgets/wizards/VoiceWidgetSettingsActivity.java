package com.cyreza.widgets.wizards;

import android.os.Bundle;

import com.cyreza.dashboard.DashApplication;
import com.cyreza.dashboard.databinding.VoiceAppwidgetSettingsLayoutBinding;
import com.cyreza.fragments.settings.VoiceFragment;
import com.cyreza.lib.core.activities.BaseAppCompatActivity;

/**
 * The voice-command settings opened from the voice widget: hosts VoiceFragment in the layout's
 * container. The account is the one VoiceWidgetActivity already restored.
 */
public class VoiceWidgetSettingsActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DashApplication.postTracker(this, getClass());
        VoiceAppwidgetSettingsLayoutBinding binding = VoiceAppwidgetSettingsLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(binding.container.getId(), VoiceFragment.newInstance())
                    .commit();
        }
    }
}
