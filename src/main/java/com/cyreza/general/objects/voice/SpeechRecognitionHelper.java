/*
 * Starts voice input for an activity. If no activity answers the speech-recognition intent, it
 * offers to open the store page for Google Voice Search. If the current user has no rules, it
 * shows a popup that leads to settings. Otherwise it launches the recognizer, whose result comes
 * back to the activity's onActivityResult under General.VOICE_RECOGNITION_REQUEST_CODE. The
 * listener is used only by the install dialog.
 */
package com.cyreza.general.objects.voice;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.speech.RecognizerIntent;

import androidx.appcompat.app.AlertDialog;

import com.cyreza.general.General;
import com.cyreza.general.events.OpenNavigationItemEvent;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.core.LocaleHelper;
import com.cyreza.lib.core.R;

import java.util.List;

public class SpeechRecognitionHelper {
    public static void run(Activity context) {
        run(context, false, null);
    }

    public static void run(Activity context, VoiceListener listener) {
        run(context, false, listener);
    }
    public static void run(Activity context,boolean onlyCheckTheRecognitionActivity) {
        run(context, onlyCheckTheRecognitionActivity, null);
    }

    /**
     * The recognizer check runs first, so a device without one gets the install dialog even when
     * onlyCheckTheRecognitionActivity is true. With a recognizer and zero rules, false shows the
     * popup while true starts recognition anyway.
     */
    public static void run(Activity context,boolean onlyCheckTheRecognitionActivity, VoiceListener listener) {
        if (!isSpeechRecognitionActivityPresented(context)) {
            installGoogleVoiceSearch(context, listener);
        } else if (AccountGeneral.getInstance(context).getCurrentUser().rules().size() == 0 && !onlyCheckTheRecognitionActivity) {
            showVoicePopup(context);
        } else {
            startRecognitionActivity(context);
        }
    }

    private static void showVoicePopup(Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CustomDialogTheme);
        builder.setTitle(context.getString(com.cyreza.dashboard.R.string.voice_popup_title));
        builder.setMessage(com.cyreza.dashboard.R.string.no_voice_commands_found);
        // OK posts an OpenNavigationItemEvent keyed by the material_settings string id, so a bus
        // subscriber can open that navigation entry.
        builder.setPositiveButton(context.getString(com.cyreza.dashboard.R.string.ok), (dialog, which) -> BusProvider.getInstance().post(new OpenNavigationItemEvent(com.cyreza.lib.core.R.string.material_settings)));
        // Cancel only closes the dialog, as AlertDialog buttons dismiss it by default.
        builder.setNegativeButton(context.getString(com.cyreza.dashboard.R.string.cancel), (dialog, which) -> {
        });
        builder.show();
    }

    private static boolean isSpeechRecognitionActivityPresented(Activity context) {
        try {
            PackageManager pm = context.getPackageManager();
            // An empty result means no installed activity can handle ACTION_RECOGNIZE_SPEECH.
            List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
            if (activities.size() == 0) {
                return false;            // voice recognition is not present on the device
            }
        } catch (Exception e) {
            return false;             // voice recognition is not present on the device
        }
        return true; // success, the recognizer intent was resolved
    }

    private static void startRecognitionActivity(Activity context) {
        String currentLanguage = LocaleHelper.INSTANCE.getLanguage(context);
        String speechLanguage = "en";
        // Every language other than "en" maps to Dutch; for example, "de" becomes "nl".
        if (currentLanguage.equals("en") == false) {
            speechLanguage = "nl";
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // The calling package is taken from the activity class's own package.
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getClass().getPackage().getName());
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, speechLanguage);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, speechLanguage);
        intent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, true);
        // The recognizer may return up to five candidate transcriptions.
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
        // The result is delivered to this activity, which must match the request code to read it.
        context.startActivityForResult(intent, General.VOICE_RECOGNITION_REQUEST_CODE);
    }

    private static void installGoogleVoiceSearch(Activity context, VoiceListener listener) {
        AlertDialog ad = new AlertDialog.Builder(context, R.style.CustomDialogTheme)
                .setMessage("Would you like to install \"Google Voice Search\"?").setTitle("Google Voice Search")
                .setPositiveButton("Install", (dialog, which) -> {
                    try {
                        Intent marketIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox"));
                        // NO_HISTORY drops the opened store screen from the back stack once the
                        // user leaves it.
                        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        context.startActivity(marketIntent);
                        // The listener is notified only after the store screen starts. If
                        // startActivity throws, the exception is swallowed and the listener is not
                        // called.
                        if (listener != null) {
                            listener.onVoiceFinished();
                        }
                    } catch (Exception ex1) {
                        // No app could open the store link
                    }
                })
                .setNegativeButton(context.getString(com.cyreza.dashboard.R.string.cancel), (dialog, which) -> {
                    // Cancel also notifies the listener, so the caller learns the install prompt
                    // has ended.
                    if (listener != null) {
                        listener.onVoiceFinished();
                    }
                }).create();

        ad.show();
    }
}
