/*
 * Runs one voice command from a widget and then closes. onCreate records a tracker hit,
 * initializes ActiveAndroid and loads the saved account. If that account has no rules, a dialog
 * offers to open VoiceWidgetSettingsActivity; otherwise speech recognition starts.
 * onActivityResult passes the recognized phrases to VoicesResult with this activity as its
 * VoiceListener, and onVoiceFinished closes the activity once that work ends.
 */
package com.cyreza.widgets.wizards;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import androidx.appcompat.app.AlertDialog;

import com.activeandroid.ActiveAndroid;
import com.cyreza.dashboard.DashApplication;
import com.cyreza.general.General;
import com.cyreza.general.VoicesResult;
import com.cyreza.general.objects.voice.SpeechRecognitionHelper;
import com.cyreza.general.objects.voice.VoiceListener;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.PREFERENCES;
import com.cyreza.lib.core.activities.BaseAppCompatActivity;

import java.util.ArrayList;

public class VoiceWidgetActivity extends BaseAppCompatActivity implements VoiceListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DashApplication.postTracker(this, getClass());
        LOG.VOICE("VoiceWidgetActivity onCreate");
        // ActiveAndroid is initialized before the account lookup and rule check below.
        ActiveAndroid.initialize(this);
        // The user name comes from the "account" preference, falling back to "demo" when none is
        // stored.
        AccountGeneral.getInstance(this).setUser(this, PREFERENCES.INSTANCE.getString(this, "account", "demo"));

        // An empty rule list means there is nothing to match against, so the popup is shown
        // instead of starting recognition.
        if (AccountGeneral.getInstance(this).getCurrentUser().rules().size() == 0) {
            showVoicePopup();
        } else {
            SpeechRecognitionHelper.run(this, true, this);
        }
    }

    public void close() {
        finish();
    }

    public void showVoicePopup() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, com.cyreza.lib.core.R.style.CustomDialogTheme);
        builder.setTitle(getString(com.cyreza.dashboard.R.string.voice_popup_title));
        builder.setMessage(com.cyreza.dashboard.R.string.no_voice_commands_found);
        // Both buttons end this activity; the positive one first opens the voice settings screen.
        builder.setNegativeButton(getString(com.cyreza.dashboard.R.string.voice_fragment_remove_dialog_no), (dialog, which) -> close());
        builder.setPositiveButton(getString(com.cyreza.dashboard.R.string.voice_fragment_remove_dialog_yes), (dialog, which) -> {
            startActivity(new Intent(getApplicationContext(), VoiceWidgetSettingsActivity.class));
            close(); }
        );
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A different request code or a cancelled recognition closes the activity at once.
        if (requestCode == General.VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {
            // The Intent data will have the extras
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            for (int position = 0; position < results.size(); position++) {
                LOG.VOICE("VOICE MATCH: " + results.get(position));
            }
            // Passing this as the listener means onVoiceFinished closes the activity when matching
            // finishes.
            new VoicesResult(this, results, this);
        } else {
            close();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onVoiceFinished() {
        close();
    }
}
