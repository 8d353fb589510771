/*
 * Lists the current user's voice rules and lets the user add rules through a wizard, start speech
 * recognition, and delete rules after confirming. init builds one list item per rule from
 * AccountGeneral's current user. Otto events then append an item for a newly stored rule, or open
 * the removal dialog for a listed one. The adapter's item count decides whether the empty state is
 * shown and whether the voice menu group is visible, so adds and the last removal are followed by
 * a state change and a menu refresh.
 */
package com.cyreza.fragments.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.fragments.ResponsiveFragment;
import com.cyreza.general.General;
import com.cyreza.general.VoicesResult;
import com.cyreza.general.adapters.VoiceItemAdapter;
import com.cyreza.general.events.VoiceAddEvent;
import com.cyreza.general.events.VoiceRemoveEvent;
import com.cyreza.general.listeners.HomeFragmentInterface;
import com.cyreza.general.objects.voice.SpeechRecognitionHelper;
import com.cyreza.items.VoiceItem;
import com.cyreza.items.voices.VoiceSceneItem;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.STATE;
import com.cyreza.lib.models.VoiceActionModel;
import com.cyreza.lib.models.VoiceRuleModel;
import com.cyreza.wizard.activities.VoiceWizard;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class VoiceFragment extends ResponsiveFragment implements HomeFragmentInterface {

    /**
     * Assigned in onViewCreated before init attaches the adapter to it; onPrepareOptionsMenu reads
     * its count.
     */
    private ListView list;
    private VoiceItemAdapter voiceItemAdapter;
    private RelativeLayout noVoice;

    public static VoiceFragment newInstance() {
        return new VoiceFragment();
    }

    public VoiceFragment() {
        // Required empty public constructor
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The voice group shows only while the drawer is closed and at least one rule is listed;
        // onVoiceAdd and removeVoices invalidate the menu so this runs again when the count leaves
        // or reaches zero.
        menu.setGroupVisible(R.id.menu_group_voice, !isDrawerOpen() && list.getCount() > 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only successful results for VOICE_RECOGNITION_REQUEST_CODE are handled; cancelled
        // results and other request codes are ignored.
        if (requestCode == General.VOICE_RECOGNITION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Log the strings the recognizer thought it could have heard and hand them over
            data.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);

            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            for(int i = 0; i < matches.size(); i++){
                LOG.VOICE("VOICE MATCH: " + matches.get(i));
            }

            // The matches are passed to VoicesResult for its constructor to act on; the instance
            // is not kept.
            new VoicesResult(getActivity(), matches);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_add:
                startWizard();
                return true;
            case R.id.action_voice:
                SpeechRecognitionHelper.run(getActivity());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first removes items added by the host or by other fragments, leaving only the
        // voice menu.
        menu.clear();
        inflater.inflate(R.menu.voice, menu);
        // The host must be HomeActivity, since the drawer state below is read through that cast.
        animateMenu();
        // Animate to correct state
        if (!((HomeActivity) getActivity()).mNavigationDrawerFragment.isDrawerOpen())
            animateState(getState());

    }

    private void startWizard(){
        Intent i = new Intent(getActivity(), VoiceWizard.class);
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        list = view.findViewById(R.id.list);
        ((TextView) getEmpty().findViewById(R.id.empty_title)).setText(R.string.no_voice_info);
        ((TextView) getEmpty().findViewById(R.id.empty_image)).setText(com.cyreza.lib.core.R.string.mdi_microphone_off);
        ((TextView) getEmpty().findViewById(R.id.empty_info)).setText(R.string.no_voice_tutorial_info);

        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true);
        init(view.getContext());
    }

    /**
     * Items follow the order returned by rules(); with no rules the empty state is set, otherwise
     * the state is left unchanged.
     */
    private void init(Context context) {

        ArrayList<VoiceItem> voiceScenes = new ArrayList<>();

        final AccountGeneral mg = AccountGeneral.getInstance(context);
        ArrayList<VoiceRuleModel> cards = mg.getCurrentUser().rules();
        for (int i = 0; i < cards.size(); i++) {
            // Each rule must have at least one action, and its first action must be a
            // VoiceActionModel; otherwise this line throws.
            VoiceActionModel a = (VoiceActionModel) cards.get(i).actions().get(0);
            voiceScenes.add(new VoiceSceneItem(context, cards.get(i).getId(), cards.get(i).tag, a.name, a.data));

        }

        voiceItemAdapter = new VoiceItemAdapter(context, voiceScenes);

        list.setAdapter(voiceItemAdapter);

        if (cards.size() == 0)
            setNewState(STATE.EMPTY);
    }

    @Override
    public int getIdleID() {
        return 0;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_voice;
    }

    @Subscribe
    public void onVoiceAdd(VoiceAddEvent event) {
        LOG.VOICE("ON CARD ADDED");
        // The rule is reloaded from storage by event.id, so it must be saved before the event is
        // posted.
        VoiceRuleModel cardModel = VoiceRuleModel.load(VoiceRuleModel.class, event.id);
        VoiceActionModel a = (VoiceActionModel) cardModel.actions().get(0);
        voiceItemAdapter.add(new VoiceSceneItem(getActivity(), cardModel.getId(), cardModel.tag, a.name, a.data));
        if (voiceItemAdapter.getCount() > 0) {
            // Adding leaves the empty state and refreshes the menu so the voice group can appear.
            setNewState(STATE.IDLE);
            getActivity().invalidateOptionsMenu();
        }
    }

    @Subscribe
    public void onVoiceRemove(VoiceRemoveEvent event) {
        removeDialog(event.id);
    }

    /**
     * Only the first item whose rule_id equals id gets a confirmation dialog, and no match shows
     * nothing; Long.equals compares values rather than references.
     */
    @SuppressWarnings("unused")
    public void removeDialog(final Long id) {
        LOG.VOICE("ON CARD REMOVED");
        for (int i = 0; i < voiceItemAdapter.getCount(); i++) {
            final VoiceItem vi = voiceItemAdapter.getItem(i);
            if (vi.rule_id.equals(id)) {
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), com.cyreza.lib.core.R.style.CustomDialogTheme);
                alert.setTitle(getString(R.string.voice_fragment_remove_dialog_title));
                alert.setMessage(R.string.voice_fragment_remove_dialog_text1);

                alert.setNegativeButton(R.string.voice_fragment_remove_dialog_no,
                        (dialog, whichButton) -> dialog.dismiss());

                // Removal happens only on yes; the negative button just dismisses the dialog.
                alert.setPositiveButton(R.string.voice_fragment_remove_dialog_yes,
                        (dialog, whichButton) -> removeVoices(vi));

                AlertDialog alertDialog = alert.create();
                alertDialog.show();
                break;
            }

        }
    }

    /**
     * The item leaves the adapter before its rule model is deleted; only when the last one goes is
     * the menu refreshed and the empty state shown.
     */
    public void removeVoices(VoiceItem vi) {
        voiceItemAdapter.remove(vi);
        vi.getRuleModel().delete();
        if (voiceItemAdapter.getCount() == 0) {
            getActivity().invalidateOptionsMenu();
            setNewState(STATE.EMPTY);
        }
    }

}
