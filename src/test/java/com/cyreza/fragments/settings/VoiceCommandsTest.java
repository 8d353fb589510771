/*
 * Tests the voice screen. Each test signs in as demo against a freshly started StandInServer and
 * opens the voice screen from the drawer. It then either walks through the VoiceWizard or removes
 * a rule from the list. The wizard is started from the home menu; Robolectric only records that
 * launch, so wizardWithScene builds the activity from the recorded intent, and closed finishes its
 * lifecycle. Results are checked both on screen, through shown, and in the database, through
 * ActiveAndroid Select queries on VoiceRuleModel and VoiceActionModel.
 */
package com.cyreza.fragments.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.fragments.home.LifestylesFragmentTest;
import com.cyreza.fragments.home.ProductsTest;
import com.cyreza.general.VoiceCommandTest;
import com.cyreza.host.Host;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.models.VoiceActionModel;
import com.cyreza.lib.models.VoiceRuleModel;
import com.cyreza.standin.server.StandInServer;
import com.cyreza.wizard.activities.VoiceWizard;
import com.activeandroid.query.Select;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a voice command through the voice wizard and removing one, on the voice screen. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCommandsTest {
    /**
     * Test server, started before and stopped after each test.
     */
    StandInServer server;

    @Before public void start() throws Exception {
        server = StandInServer.start();
        // Registers an activity for ACTION_RECOGNIZE_SPEECH, so the speech request made by the
        // wizard's button resolves.
        VoiceCommandTest.hasRecogniser();
    }

    @After public void stop() { Host.end(); server.stop(); }

    /**
     * Reuses the drawer helper from LifestylesFragmentTest, keyed by the mic icon string; the cast
     * expects that entry to show a VoiceFragment.
     */
    static VoiceFragment openVoice(HomeActivity home) {
        return (VoiceFragment) LifestylesFragmentTest.openDrawer(home, com.cyreza.lib.core.R.string.material_mic);
    }

    /**
     * Each adapter row is rendered fresh with a null convertView, and the texts ProductsTest.texts
     * collects from it become one string per row. Because laid-out children are not used, rows off
     * screen are counted too.
     */
    static List<String> shown(VoiceFragment voice) {
        ListView list = voice.getView().findViewById(R.id.list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.add(ProductsTest.texts(list.getAdapter().getView(i, null, list), new ArrayList<>()).toString());
        return out;
    }

    /**
     * Depth-first search that returns the first view of the type that is shown. A hidden view
     * never matches, and neither do its descendants, because isShown also checks every ancestor.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** Opens the voice wizard from the voice screen's menu and picks the scene on its first step. */
    static ActivityController<VoiceWizard> wizardWithScene(HomeActivity home, String scene) {
        // Clicking the add action only records the wizard intent; the intent is taken from the
        // queue and checked to name VoiceWizard.
        shadowOf(home).clickMenuItem(R.id.action_add);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(VoiceWizard.class.getName(), next.getComponent().getClassName());
        // The wizard is built from the recorded intent, so it gets the same extras the app put on
        // it.
        ActivityController<VoiceWizard> controller = Robolectric.buildActivity(VoiceWizard.class, next).setup();
        Activity wizard = controller.get();
        Host.run(200);
        ListView scenes = find(wizard.getWindow().getDecorView(), ListView.class);
        // When several rows contain the scene name, the last one wins; at stays -1 if none does.
        int at = -1;
        for (int i = 0; i < scenes.getAdapter().getCount(); i++)
            if (ProductsTest.texts(scenes.getAdapter().getView(i, null, scenes), new ArrayList<>()).contains(scene)) at = i;
        scenes.performItemClick(scenes.getAdapter().getView(at, null, scenes), at, at);
        Host.run(200);
        // If no visible command field is present after the scene is picked, Next is pressed once
        // so the returned wizard shows the EditText that callers look for.
        if (find(wizard.getWindow().getDecorView(), EditText.class) == null) {
            wizard.findViewById(R.id.wizard_next_button).performClick();
            Host.run(200);
        }
        return controller;
    }

    /** Android destroys the wizard once it has finished. */
    static void closed(ActivityController<VoiceWizard> wizard) {
        // Robolectric does not move the activity on by itself after finish, so the controller
        // drives pause, stop and destroy once finishing is confirmed.
        assertTrue(wizard.get().isFinishing());
        wizard.pause().stop().destroy();
    }

    /**
     * Fails unless exactly one VoiceRuleModel is stored. The failure message lists each rule as
     * tag/user id/action count, so a wrong count shows what was actually saved.
     */
    static VoiceRuleModel onlyRule() {
        List<VoiceRuleModel> rules = new Select().from(VoiceRuleModel.class).execute();
        StringBuilder seen = new StringBuilder();
        for (VoiceRuleModel r : rules) seen.append(r.tag).append('/').append(r.user == null ? null : r.user.getId()).append('/').append(r.actions().size()).append(' ');
        assertEquals(seen.toString(), 1, rules.size());
        return rules.get(0);
    }

    /**
     * The command field starts with the scene name. The saved rule gets the edited text, the
     * current user, and a first action named Coffee with code 3.
     */
    @Test public void theVoiceWizardAddsACommandForAScene() {
        HomeActivity home = Host.signIn("demo", "demo");
        VoiceFragment voice = openVoice(home);
        // The demo account starts with no voice rules shown.
        assertEquals(0, shown(voice).size());
        ActivityController<VoiceWizard> controller = wizardWithScene(home, "Coffee");
        Activity wizard = controller.get();
        EditText command = find(wizard.getWindow().getDecorView(), EditText.class);
        assertEquals("Coffee", command.getText().toString());
        command.setText("coffee time");
        wizard.findViewById(R.id.wizard_next_button).performClick();
        Host.run(200);
        closed(controller);

        VoiceRuleModel rule = onlyRule();
        assertEquals("coffee time", rule.tag);
        assertEquals(AccountGeneral.getInstance(home).getCurrentUser(), rule.user);
        VoiceActionModel action = rule.actions().get(0);
        assertEquals("3", action.data);
        assertEquals("Coffee", action.name);
        // The open voice list shows the new rule without the screen being reopened.
        assertEquals(1, shown(voice).size());
        assertTrue(shown(voice).get(0).contains("coffee time"));
    }

    /**
     * The speak button triggers a recognition request. Answering with two phrases shows a dialog
     * of matches; picking the first fills the command field, and the saved rule's action carries
     * code 2 for the Evening scene.
     */
    @Test public void theWizardTakesTheCommandAsSpoken() {
        HomeActivity home = Host.signIn("demo", "demo");
        openVoice(home);
        ActivityController<VoiceWizard> controller = wizardWithScene(home, "Evening");
        Activity wizard = controller.get();
        wizard.findViewById(R.id.button).performClick();
        VoiceCommandTest.say(wizard, "good evening", "could evening");
        Host.run(100);
        Dialog matches = ShadowDialog.getLatestDialog();
        ListView heard = matches.findViewById(R.id.list);
        assertEquals(2, heard.getAdapter().getCount());
        // A null view with position 0 picks the first phrase returned.
        heard.performItemClick(null, 0, 0);
        EditText command = find(wizard.getWindow().getDecorView(), EditText.class);
        assertEquals("good evening", command.getText().toString());
        wizard.findViewById(R.id.wizard_next_button).performClick();
        Host.run(200);
        closed(controller);
        assertEquals("good evening", onlyRule().tag);
        assertEquals("2", onlyRule().actions().get(0).data);
    }

    /**
     * Cancelling the remove confirmation keeps the rule; confirming it deletes the rule and its
     * actions from both the list and the database.
     */
    @Test public void removingACommandAfterConfirmingDeletesIt() {
        HomeActivity home = Host.signIn("demo", "demo");
        // Saves the rule and its scene action directly, without going through the wizard.
        VoiceCommandTest.rule(home, "make coffee", "Coffee", "3");
        VoiceFragment voice = openVoice(home);
        assertEquals(1, shown(voice).size());
        ListView list = voice.getView().findViewById(R.id.list);
        // getChildAt(0) is the first laid-out row, so the list must already be drawn with the rule
        // in it.
        list.getChildAt(0).findViewById(R.id.voice_item_remove).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative button cancels, so the single rule remains.
        assertEquals(1, new Select().from(VoiceRuleModel.class).count());

        list.getChildAt(0).findViewById(R.id.voice_item_remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.run(100);
        assertEquals(0, shown(voice).size());
        assertEquals(0, new Select().from(VoiceRuleModel.class).count());
        // The rule's actions are gone as well, not only the rule.
        assertEquals(0, new Select().from(VoiceActionModel.class).count());
    }
}
