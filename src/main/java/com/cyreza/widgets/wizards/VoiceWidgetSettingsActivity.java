package com.cyreza.widgets.wizards;

import com.cyreza.dashboard.R;
import com.cyreza.dashboard.databinding.VoiceAppwidgetSettingsLayoutBinding;
import com.cyreza.wizard.activities.VoiceWizard;

/**
 * The voice-command settings opened from the voice widget: the voice wizard, hosted as VoiceWizard
 * hosts it, in the layout's container (the layout has no toolbar). The account is the one
 * VoiceWidgetActivity already restored; finishing the wizard stores the command and closes this.
 */
public class VoiceWidgetSettingsActivity extends VoiceWizard {

    @Override
    public void setContentView(int layoutResID) {
        VoiceAppwidgetSettingsLayoutBinding binding = VoiceAppwidgetSettingsLayoutBinding.inflate(getLayoutInflater());
        // WizardFragmentActivity adds the wizard to R.id.fragment_container, which here is the
        // layout's container.
        binding.container.setId(R.id.fragment_container);
        setContentView(binding.getRoot());
    }
}
