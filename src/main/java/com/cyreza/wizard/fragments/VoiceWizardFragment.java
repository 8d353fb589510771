/*
 * Runs a two-step wizard that creates a voice rule for a chosen scene. onSetup sets the default
 * command and builds the list and review steps. On completion it saves a VoiceRuleModel tagged
 * with the command and one VoiceActionModel holding the selected scene, posts a VoiceAddEvent, and
 * closes the activity with result 200.
 */
package com.cyreza.wizard.fragments;

import android.app.Activity;
import android.content.Intent;

import com.cyreza.dashboard.R;
import com.cyreza.general.General;
import com.cyreza.general.events.VoiceAddEvent;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.models.SceneModel;
import com.cyreza.lib.models.UserModel;
import com.cyreza.lib.models.VoiceActionModel;
import com.cyreza.lib.models.VoiceRuleModel;
import com.cyreza.wizard.base.BaseWizardFlow;
import com.cyreza.wizard.base.BnxBasicWizardFragment;
import com.cyreza.wizard.persistence.ContextVariable;
import com.cyreza.wizard.steps.voice.VoiceListStep;
import com.cyreza.wizard.steps.voice.VoiceReviewStep;

public class VoiceWizardFragment extends BnxBasicWizardFragment {

	@ContextVariable
	private SceneModel selectedScene;
	@ContextVariable
	public String command;
	
	@Override
	public BaseWizardFlow onSetup() {
		// Every call to onSetup resets the command to the default string.
		command = getString(R.string.default_voice_command);
		return new BaseWizardFlow.Builder().addStep(VoiceListStep.class, true)
				.addStep(VoiceReviewStep.class).create();
	}

	@Override
	public void onWizardComplete() {
		super.onWizardComplete();
		UserModel user = AccountGeneral.getInstance(getActivity()).getCurrentUser();
		// Create rule
		VoiceRuleModel m = new VoiceRuleModel();
		m.user = user;
		m.tag = command;
		// The rule is saved first so the action saved next can refer to it.
		m.save();
		// Create action
		VoiceActionModel a = new VoiceActionModel();
		a.rule = m;
		a.type = 0;
		// The action keeps the scene's on field and name, so selectedScene must have been set by
		// the time the wizard completes; it is read without a check.
		a.data = selectedScene.on;
		a.name = selectedScene.getName();
		a.save();
		
		BusProvider.getInstance().post(new VoiceAddEvent(m.getId(), true));
		getActivity().setResult(200);
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LOG.VOICE("VoiceWizardFragment onActivityResult");
        // Only a successful voice-recognition result is passed on to the current step; any other
        // result is dropped here.
        if (requestCode == General.VOICE_RECOGNITION_REQUEST_CODE && resultCode == Activity.RESULT_OK){
        	wizard.getCurrentStep().onActivityResult(requestCode, resultCode, data);
        }
    }

}
