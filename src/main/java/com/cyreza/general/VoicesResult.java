package com.cyreza.general;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.cyreza.dashboard.R;
import com.cyreza.general.adapters.VoiceDialogItemAdapter;
import com.cyreza.general.objects.voice.SpeechRecognitionHelper;
import com.cyreza.general.objects.voice.VoiceListener;
import com.cyreza.items.voices.VoiceResultItem;
import com.cyreza.items.voices.VoiceSceneItem;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.VoiceActionModel;
import com.cyreza.lib.models.VoiceRuleModel;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Matching runs in the constructor. Every spoken alternative is compared with every rule tag, then
 * an action runs or a dialog is shown, so an Activity is needed for toasts and dialogs.
 */
public class VoicesResult {

    private VoiceListener listener;
    private Activity activity;

    public VoicesResult(Activity context, ArrayList<String> voices, VoiceListener listener) {
        this.listener = listener;
        this.activity = context;
        parseVoices(voices);
    }

    /**
     * Without a listener, the finish callbacks are skipped.
     */
    public VoicesResult(Activity context, ArrayList<String> voices) {
        this.activity = context;
        parseVoices(voices);
    }

    private void parseVoices(ArrayList<String> voices) {

        // Assumes a current user. Index k into voiceArrayList must line up with rules, which the
        // loop below builds in the same order.
        final ArrayList<VoiceRuleModel> rules = AccountGeneral.getInstance(activity).getCurrentUser().rules();

        // The best match will be added to this ArrayList
        ArrayList<VoiceResultItem> results = new ArrayList<>();

        // We need a separate arrayList with tags to compare with.
        // The other ArrayList has objects with tag names etc.
        ArrayList<String> voiceArrayList = new ArrayList<>();

        for (int i = 0; i < rules.size(); i++) {
            // Put in all the tags that we use to compare the spoken words
            voiceArrayList.add(rules.get(i).tag);
        }

        int perfectMatchCount = 0;


        // Loop to cycle through the spoken words
        for (int l = 0; l < voices.size(); l++) {
            // Cycle through all the tags from the list
            for (int k = 0; k < voiceArrayList.size(); k++) {
                // Create a temp string to hold the spoken word and the current tag that we compare it with
                String tempVoiceWord = voices.get(l);
                String tempTag = voiceArrayList.get(k);

                // Check if temp String if the spoken word contains less string characters then current tag
                if (tempVoiceWord.length() < tempTag.length()) {
                    // switch the strings
                    String tempVoiceWordToSwitch = tempVoiceWord;
                    tempVoiceWord = tempTag;
                    tempTag = tempVoiceWordToSwitch;
                }

                // check the similarity value
                int similarityValue = similarity(tempVoiceWord,tempTag);

                // The edit distance never exceeds the longer length, which is why the strings were
                // swapped, and so the percentage stays within 0 to 100. For example, "lamp" and
                // "lamps" differ by 1 of 5 characters: (5 - 1) / 5 * 100 = 80.
                double dSVal = similarityValue;
                double dVWLengthVal = tempVoiceWord.length();
                double divide = dVWLengthVal - dSVal;
                double percentageVal = divide / dVWLengthVal * 100;
                String percentageString = String.valueOf((int)percentageVal);

                LOG.VOICE("Tag "+voiceArrayList.get(k)+" has "+percentageString+"% with spoken word "+voices.get(l));

                // The id is the tag index k, and voice is always the first spoken alternative, not
                // voices.get(l). Each rule needs at least one action or get(0) throws. Only
                // matches above 20 percent are kept, so exactly 20 is dropped.
                VoiceResultItem tempResultItem = new VoiceResultItem(k, (int)percentageVal, voices.get(0), chooseActionType(rules.get(k).actions().get(0).type), rules.get(k));

                // condition for matches over 20% with the similarity
                if (tempResultItem.resultPercentage > 20) {

                    // Check the results ArrayList to see if we have a better match
                    results = insertBestMatch(results, tempResultItem);

                }

                // Counted per phrase and tag pair. One tag matching two alternatives exactly
                // counts twice and leads to the dialog instead of running directly.
                if(tempResultItem.resultPercentage == 100) {
                    perfectMatchCount ++;
                }
            }
        }

        // Sort the results from the arraylist in descending order with 100 to 0%
        Collections.sort(results);
        Collections.reverse(results);

        // Decide if tag is selected
        chooseTag(results, perfectMatchCount);

    }

    /**
     * Levenshtein edit distance between the two strings, ignoring case.
     */
    public int similarity(String s1, String s2) {
        // Lowercasing uses the default locale.
        s1 = s1.toLowerCase();
        s2 = s2.toLowerCase();

        // Keeps a single row of the table, sized by s2. For example, "kitten" and "sitting" give
        // 3.
        int[] costs = new int[s2.length() + 1];
        for (int i = 0; i <= s1.length(); i++) {
            int lastValue = i;
            for (int j = 0; j <= s2.length(); j++) {
                if (i == 0)
                    costs[j] = j;
                else {
                    if (j > 0) {
                        int newValue = costs[j - 1];
                        if (s1.charAt(i - 1) != s2.charAt(j - 1))
                            newValue = Math.min(Math.min(newValue, lastValue),
                                    costs[j]) + 1;
                        // costs[j - 1] still holds the previous row's diagonal and costs[j] the
                        // cell above, while lastValue is the cell to the left. Writing back one
                        // column late means the diagonal is read before it is overwritten.
                        costs[j - 1] = lastValue;
                        lastValue = newValue;
                    }
                }
            }
            // Because writes lag one column, the last cell of each row is stored here. Row 0 was
            // filled directly.
            if (i > 0)
                costs[s2.length()] = lastValue;
        }
        return costs[s2.length()];
    }

    /**
     * Chooses tag and executes action
     * @param results
     * @param perfectMatchCount
     */
    public void chooseTag(ArrayList<VoiceResultItem> results, int perfectMatchCount){

        LOG.VOICE("perfectMatchCount = "+perfectMatchCount);

        // Exactly one perfect match runs the first sorted result without asking. None or several
        // show at most three choices.
        if (results.size() > 0) {
            if (perfectMatchCount == 1 ) {
                runAction(results.get(0));
            }
            else {
                showVoiceDialog(maxNumberItems(results), perfectMatchCount);
            }

        }
        else {
            noVoiceDialog();
        }

    }


    /**
     * In this method we get the current ArrayList results and VoiceResultItem we want to insert
     * This method will check the VoiceResultItem and check if it's valid and why
     *
     */
    public ArrayList<VoiceResultItem> insertBestMatch(ArrayList<VoiceResultItem> results, VoiceResultItem tempResultItem) {

        // First we need to check if we have the tagName and ID already in the results ArrayList
        boolean checkedIfValid = false;

        // A duplicate has the same tag and id. A better percentage replaces the entry, and an
        // equal or lower one is dropped. The list is changed in place and also returned.
        for (int m = 0; m < results.size(); m++) {
            // check if the ArrayList has the same name and ID in the current loop. Same as the one we trying to insert
            if ((tempResultItem.rule.tag.equals(results.get(m).rule.tag)) && tempResultItem.id == results.get(m).id) {
                // If it is the same we check if the match is better, then current one
                if (tempResultItem.resultPercentage > results.get(m).resultPercentage) {
                    // if yes then insert item in the ArrayList
                    results.set(m, tempResultItem);
                    checkedIfValid = true;
                    break;
                }
                else {
                    // if no then do not insert item
                    checkedIfValid = true;
                }

            }

        }

        // If it's not valid, then add it to the list
        if ( !checkedIfValid ) {
            // if there was not any duplicate
            results.add(tempResultItem);
        }

        return results;
    }


    /**
     * This method gets the results with all the voice matches and cuts the total items to the max number of items
     * @param results
     * @return
     */
    public ArrayList<VoiceResultItem> maxNumberItems(ArrayList<VoiceResultItem> results) {

        // Keeps the first TYPE_MAX_NUMBER_ITEMS entries in their current order.
        ArrayList<VoiceResultItem> shortResults = new ArrayList<>();
        for (int i = 0; i < results.size(); i++) {
            if(i <= VOICE.TYPE_MAX_NUMBER_ITEMS-1) {
                shortResults.add(results.get(i));
            }

        }

        return shortResults;
    }

    /**
     * This method gets the selected item and run the action
     * @param item
     */
    public void runAction(VoiceResultItem item) {

        // Only scene actions do anything. Product and other types return without notifying the
        // listener.
        switch (item.rule.actions().get(0).type) {
            case VOICE.TYPE_SCENE:
                VoiceActionModel action = item.rule.actions().get(0);

                Toast.makeText(activity, activity.getString(R.string.said_voice)+": \""+item.voice+"\" "+activity.getString(R.string.with_following_action)+": "+action.name, Toast.LENGTH_LONG).show();

                VoiceSceneItem voiceTemp = new VoiceSceneItem(activity, item.rule.getId(), item.rule.tag, action.name, action.data);
                voiceTemp.control();
                if (listener != null) listener.onVoiceFinished();
                break;
            case VOICE.TYPE_PRODUCT:
                break;
            default:
                break;
        }
    }

    /**
     * This method shows an alert dialog when there are more then one choice to choose from
     * @param results
     * @param perfectMatchCount
     */
    public void showVoiceDialog(ArrayList<VoiceResultItem> results, int perfectMatchCount) {
        // results must not be empty, since the title uses its first entry.
        AlertDialog.Builder mDialog = new AlertDialog.Builder(activity, com.cyreza.lib.core.R.style.CustomDialogTheme);
        if (perfectMatchCount > 1 ) {
            mDialog.setTitle(activity.getString(R.string.voice_home_dialog_command) + " \"" + results.get(0).voice + "\" " + activity.getString(R.string.voice_home_dialog_title_duplicate));
        } else {
            mDialog.setTitle(activity.getString(R.string.voice_home_dialog_command) + " \"" + results.get(0).voice + "\" " + activity.getString(R.string.voice_home_dialog_title));
        }

        // Custom list adapter to show extra information per result
        VoiceDialogItemAdapter voiceDialogAdapter = new VoiceDialogItemAdapter(activity, results);

        mDialog.setAdapter(voiceDialogAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes the shortened list handed to the adapter.
                runAction(results.get(which));
            }
        });

        mDialog.setNegativeButton(R.string.voice_home_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (listener != null) listener.onVoiceFinished();

                return;
            }
        })
                .setPositiveButton(R.string.voice_home_dialog_try_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Try again restarts recognition and does not call onVoiceFinished.
                        SpeechRecognitionHelper.run(activity, listener);
                    }
                });

        AlertDialog alert = mDialog.create();
        alert.show();

    }

    /**
     * This method shows an alert dialog when there are no results with the voice commands
     */
    public void noVoiceDialog() {

        AlertDialog.Builder mDialog = new AlertDialog.Builder(activity, com.cyreza.lib.core.R.style.CustomDialogTheme);

        mDialog.setTitle(activity.getString(R.string.voice_popup_title));

        mDialog.setMessage(R.string.voice_home_dialog_message);

        mDialog.setNegativeButton(R.string.voice_home_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (listener != null) listener.onVoiceFinished();

                return;
            }
        })
                .setPositiveButton(R.string.voice_home_dialog_try_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SpeechRecognitionHelper.run(activity, listener);
                    }
                });

        AlertDialog alert = mDialog.create();
        alert.show();

    }


    /**
     * This method is choosing the icon that we will use in the favorite list with voice actions
     * @param type
     * @return
     */
    public int chooseActionType(int type){
        int iconRes;

        // 0 and 1 match VOICE.TYPE_SCENE and VOICE.TYPE_PRODUCT. Other types give 0, which is
        // never a valid resource id.
        switch (type) {
            case 0:
                // Scene
                iconRes = R.drawable.home_icons_scene;
                break;
            case 1:
                // Product
                iconRes = R.drawable.home_icons_product;
                break;
            default:
                iconRes = 0;
        }


        return iconRes;
    }

}
