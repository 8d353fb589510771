/*
 * Checks how the dashboard's mic action turns recognised speech into a scene run. Each test signs
 * in as demo and waits for the dashboard to show three scenes. It then saves voice rules directly
 * with rule, clicks the voice menu item and answers the recognition request with say. Outcomes are
 * read from the test server's scene runs and request log, from toasts and from the latest dialog.
 * The cases covered are an exact match, near matches, two exact matches, no match and having no
 * rules at all. hasRecogniser, rule and say are public static helpers that the voice screen tests
 * also call.
 */
package com.cyreza.general;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.fragments.home.DashboardTest;
import com.cyreza.fragments.home.SettingsFragment;
import com.cyreza.host.Host;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.models.VoiceActionModel;
import com.cyreza.lib.models.VoiceRuleModel;
import com.cyreza.standin.server.StandInServer;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A voice command said on the dashboard runs the scene of the matching voice rule. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCommandTest {
    /**
     * Test server; its list of scene runs for the house at index 1 and its request log are what
     * the tests check.
     */
    StandInServer server;
    Application app;

    @Before public void start() throws Exception {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // Registered before each test, so the recognition intent resolves to an activity.
        hasRecogniser();
    }

    @After public void stop() { Host.end(); server.stop(); }

    /** The phone has the system's speech recogniser. */
    public static void hasRecogniser() {
        // Only a matching entry for ACTION_RECOGNIZE_SPEECH is needed; under Robolectric the
        // started intent is just recorded and never launched.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.google.android.googlequicksearchbox";
        info.activityInfo.name = "com.google.android.voicesearch.IntentApiActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), info);
    }

    /** A voice rule of the current user that runs a scene. */
    public static void rule(Activity a, String tag, String scene, String code) {
        // The rule is owned by the signed-in user, and it is saved first because the action below
        // refers to it.
        VoiceRuleModel rule = new VoiceRuleModel(AccountGeneral.getInstance(a).getCurrentUser(), tag);
        rule.save();
        // A single scene-type action holds the scene name and its code; the last two arguments are
        // left as null and 0.
        new VoiceActionModel(rule, VOICE.TYPE_SCENE, scene, code, null, 0).save();
    }

    /** The recogniser the app started for request 1234 returns these phrases, as the system's does. */
    public static void say(Activity a, String... phrases) {
        ShadowActivity.IntentForResult asked;
        // Other activities started for result are skipped and drained until the recognition
        // request is found.
        do asked = shadowOf(a).getNextStartedActivityForResult();
        while (asked != null && !RecognizerIntent.ACTION_RECOGNIZE_SPEECH.equals(asked.intent.getAction()));
        assertNotNull("no recogniser started", asked);
        // The app must have asked for recognition with request code 1234.
        assertEquals(1234, asked.requestCode);
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of(phrases)));
        // Delivers RESULT_OK with the phrases under EXTRA_RESULTS, in the given order, as the
        // answer to that exact request.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, result);
    }

    /**
     * Signs in as demo and waits up to 20 s for a dashboard card reading "3 Scenes", failing
     * otherwise, so that scenes are loaded before any voice command is given.
     */
    HomeActivity dashboard() {
        HomeActivity home = Host.signIn("demo", "demo");
        assertTrue(Host.runUntil(() -> DashboardTest.cardTexts(home).contains("3 Scenes"), 20000));
        return home;
    }

    /**
     * Latest dialog shown, with no null check, unlike the settings tests' dialog helper.
     */
    static AlertDialog dialog() { return (AlertDialog) ShadowDialog.getLatestDialog(); }

    /**
     * The first phrase matches a rule exactly. Scene 3 then runs once on the server through the
     * macro request, and a toast names the phrase and the scene.
     */
    @Test public void aSpokenCommandRunsItsScene() {
        HomeActivity home = dashboard();
        rule(home, "make coffee", "Coffee", "3");
        rule(home, "evening", "Evening", "2");
        shadowOf(home).clickMenuItem(R.id.action_voice);
        say(home, "make coffee", "make toffee");
        // Waits up to 10 s for the scene run to reach the server.
        assertTrue(Host.runUntil(() -> !server.home.houses.get(1).sceneRuns.isEmpty(), 10000));
        assertEquals("[3]", server.home.houses.get(1).sceneRuns.toString());
        assertTrue(server.requests.contains("GET server.example/login/rule/macro/3/"));
        assertEquals("You said: \"make coffee\" with the following action: Coffee", ShadowToast.getTextOfLatestToast());
    }

    /**
     * "light" matches no rule exactly, so no scene runs. Instead a dialog offers rules, and
     * nothing runs until one is picked.
     */
    @Test public void anInexactCommandOffersTheNearestRules() {
        HomeActivity home = dashboard();
        rule(home, "lights off", "All off", "1");
        rule(home, "lights on", "Evening", "2");
        rule(home, "coffee", "Coffee", "3");
        shadowOf(home).clickMenuItem(R.id.action_voice);
        say(home, "light");
        Host.run(100);
        assertEquals(0, server.home.houses.get(1).sceneRuns.size());
        ListView offered = dialog().getListView();
        // Two of the three rules are offered: the two starting with "lights", not "coffee".
        assertEquals(2, offered.getAdapter().getCount());
        // Position 1 is the second offer.
        offered.performItemClick(null, 1, 1);
        assertTrue(Host.runUntil(() -> !server.home.houses.get(1).sceneRuns.isEmpty(), 10000));
        // "lights on" is nearer to "light" than "lights off", so it comes first
        assertEquals("[1]", server.home.houses.get(1).sceneRuns.toString());
    }

    /**
     * Two rules with the same tag make an exact match ambiguous, so a titled dialog lists both and
     * no scene runs.
     */
    @Test public void aCommandMatchingTwoRulesExactlyAsksWhichOne() {
        HomeActivity home = dashboard();
        rule(home, "coffee", "Coffee", "3");
        rule(home, "coffee", "Evening", "2");
        shadowOf(home).clickMenuItem(R.id.action_voice);
        say(home, "coffee");
        Host.run(100);
        assertEquals("Command \"coffee\" matches more than one command:", title(dialog()));
        assertEquals(2, dialog().getListView().getAdapter().getCount());
        assertEquals(0, server.home.houses.get(1).sceneRuns.size());
    }

    /**
     * Speech that matches nothing shows a message dialog. Its positive button starts recognition
     * again, and a matching second answer runs the rule.
     */
    @Test public void aCommandMatchingNoRuleSaysSoAndOffersToTryAgain() {
        HomeActivity home = dashboard();
        rule(home, "make coffee", "Coffee", "3");
        shadowOf(home).clickMenuItem(R.id.action_voice);
        say(home, "zzzz");
        Host.run(100);
        assertEquals("No matching voice command was found.", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.run(100);
        // say finds the new recognition request that the retry started.
        say(home, "make coffee");
        assertTrue(Host.runUntil(() -> !server.home.houses.get(1).sceneRuns.isEmpty(), 10000));
    }

    /**
     * With no rules saved, the mic starts no recognition; it shows a dialog whose positive button
     * leads to the settings screen.
     */
    @Test public void withoutVoiceRulesTheMicLeadsToTheSettings() {
        HomeActivity home = dashboard();
        shadowOf(home).clickMenuItem(R.id.action_voice);
        ShadowActivity.IntentForResult started;
        // Every recorded request is drained and checked, so none of them may be the recognition
        // intent.
        while ((started = shadowOf(home).getNextStartedActivityForResult()) != null)
            assertNotEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
        // The phone's default notification sound, which the settings' notifications tab names.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(home, Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Advances 300 ms and then runs 100 ms more, so the settings fragment has replaced the
        // container's content before it is checked.
        Host.advance(300);
        Host.run(100);
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof SettingsFragment);
    }

    /**
     * Reads the title from the alertTitle view of the AppCompat alert layout, since AlertDialog
     * offers no getter for its title.
     */
    static String title(AlertDialog d) {
        TextView t = d.findViewById(androidx.appcompat.R.id.alertTitle);
        return t.getText().toString();
    }
}
