/*
 * Shows the final review for a voice command: a title, an editable command field and a one-entry
 * list showing the chosen scene. Earlier steps push the scene and command in through update.
 * Typing and speech recognition both write back into command. setupList builds the three review
 * items once and reuses them afterwards. It must run before update, which writes into the scene
 * list item without checking it. Tapping the scene list jumps the wizard back to step 0.
 */
package com.cyreza.wizard.steps.voice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyreza.dashboard.R;
import com.cyreza.general.General;
import com.cyreza.general.objects.voice.SpeechRecognitionHelper;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.SceneModel;
import com.cyreza.wizard.activities.base.WizardFragmentActivity;
import com.cyreza.wizard.base.BnxBasicWizardFragment;
import com.cyreza.wizard.persistence.ContextVariable;
import com.cyreza.wizard.review.items.ReviewItem;
import com.cyreza.wizard.review.items.ReviewListItem;
import com.cyreza.wizard.review.items.ReviewListItemItem;
import com.cyreza.wizard.review.items.ReviewTitleItem;
import com.cyreza.wizard.review.items.ReviewVoiceItem;
import com.cyreza.wizard.review.listeners.ReviewListItemListener;
import com.cyreza.wizard.review.listeners.ReviewVoiceItemListener;
import com.cyreza.wizard.steps.base.ReviewWizardStep;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class VoiceReviewStep extends ReviewWizardStep implements ReviewVoiceItemListener, ReviewListItemListener {

    /**
     * Filled from the "scene" entry that the list step sends in its Bundle.
     */
    @ContextVariable
    private SceneModel selectedScene;

    /**
     * Holds the command text. It starts as the scene name and is then overwritten by typing, a
     * picked speech match or restored state.
     */
    @ContextVariable
    private String command;

    private ReviewItem rTitle;
    private ReviewVoiceItem rCommand;
    private ReviewListItem rCardList;

    /**
     * A null bundle keeps the current values and only refreshes the items. A non-null bundle
     * replaces both fields, and missing keys turn them into null.
     */
    @Override
    public void update(Bundle bundle) {
        if (bundle != null) {
            selectedScene = bundle.getParcelable("scene");
            command = bundle.getString("command");
        }

        LOG.WIZARD("update");

        ArrayList<ReviewListItemItem> cItems = new ArrayList<>();
        if (selectedScene != null)
            cItems.add(new ReviewListItemItem(selectedScene.getName(), R.drawable.home_icons_scene));
        // Assumes setupList already created rCardList.
        rCardList.setItems(cItems);

        if (rCommand != null)
            rCommand.setEditText(command);
    }

    @Override
    public void setupList(Bundle savedInstanceState) {
        LOG.WIZARD("::SCENEREVIEWSTEP::SETUPLIST");
        // A saved "command" wins over the current value. The current value is only the fallback
        // when the key is absent.
        if(savedInstanceState != null)
            command = savedInstanceState.getString("command", command);

        // Clearing first stops each call from adding the three items again.
        arrayList.clear();

        if (rTitle == null)
            rTitle = (new ReviewTitleItem(
                    getString(R.string.wizard_title_review),
                    this));
        arrayList.add(rTitle);


        if (rCommand == null)
            rCommand = (new ReviewVoiceItem(
                    getString(R.string.wizard_voice_finish_command),
                    command,
                    this));
        arrayList.add(rCommand);

        // The scene entry is built only on the first call. Later scene changes reach it through
        // update instead.
        if (rCardList == null) {
            ArrayList<ReviewListItemItem> cItems = new ArrayList<>();
            if (selectedScene != null)
                cItems.add(new ReviewListItemItem(selectedScene.getName(), R.drawable.home_icons_scene));
            rCardList = (new ReviewListItem(
                    getString(R.string.wizard_review_scene),
                    cItems,
                    this));
        }
        arrayList.add(rCardList);
    }

    @Override
    public void onTextChanged(String text) {
        LOG.WIZARD("ON TEXT CHANGED: " + text);
        // Keeps command in step with the edit field so onSaveInstanceState stores the latest text.
        command = text;
    }

    @Override
    public void onClick() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onClick(View v) {
        onClick();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same key that setupList reads back.
        outState.putString("command", command);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onListClick(String tag) {
        ((BnxBasicWizardFragment)((WizardFragmentActivity) getActivity()).getFragment()).setCurrentStep(0);
    }

    @Override
    public String getTitle() {
        return "";
    }
    
    @Override
    public void onVoiceButtonClick() {
		LOG.WIZARD("onVoiceButtonClick");
		SpeechRecognitionHelper.run(getActivity(), true);
	}
    

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LOG.VOICE("Voice_From_Name onActivityResult");
		if (requestCode == General.VOICE_RECOGNITION_REQUEST_CODE
				&& resultCode == Activity.RESULT_OK) {
			//If Voice recognition is successful then it returns RESULT_OK
			data.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
			final ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			for (int i = 0; i < matches.size(); i++) {
				LOG.VOICE("VOICE MATCH: " + matches.get(i));
			}

			// Lists the recognized phrases. Tapping one copies it into the command field and closes
			// the dialog.
			final Dialog dialog = new Dialog(getActivity());
	        dialog.setContentView(R.layout.voice_dialog_matches);
	        dialog.setTitle(R.string.wizard_voice_dialog_title);        
	 
	        ListView list = dialog.findViewById(R.id.list);
	        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_list_item_1,
					android.R.id.text1, matches);
	        
	        list.setAdapter(adapter);
	        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	 
	            @Override
	            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	            	rCommand.setEditText(matches.get(position));
	                dialog.dismiss();
	            }
	        });
	        dialog.show();
			
			
		}
	}    

}
