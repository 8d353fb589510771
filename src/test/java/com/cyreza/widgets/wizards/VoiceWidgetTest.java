/*
 * One test follows the voice widget from an account with no voice commands. A first tap shows a
 * popup; its positive button leads to the settings activity, where picking a scene saves a
 * VoiceRuleModel. A second tap that hears "coffee" then makes the server record a scene run.
 * start() makes a speech recogniser available, signs in, and waits until three scenes are stored
 * and an activity has been queued. It then clears the started activities so the widget's own
 * activities come next. stop() closes the widgets, ends the host and stops the server.
 */
package com.cyreza.widgets.wizards;

import android.app.Activity;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.cyreza.dashboard.R;
import com.cyreza.fragments.home.ProductsTest;
import com.cyreza.general.VoiceCommandTest;
import com.cyreza.host.Host;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.models.SceneModel;
import com.cyreza.lib.models.VoiceRuleModel;
import com.cyreza.standin.server.StandInServer;
import com.cyreza.widgets.Widgets;
import com.cyreza.widgets.providers.VoiceWidgetProvider;
import com.activeandroid.query.Select;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.cyreza.host.ShadowSystemAppWidgetManager;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The voice widget of an account without voice commands leads to adding one, then runs it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSystemAppWidgetManager.class)
public class VoiceWidgetTest {
    StandInServer server;

    @Before public void start() throws Exception {
        server = StandInServer.start();
        VoiceCommandTest.hasRecogniser();
        Host.signIn("demo", "demo");
        // the home screen has its scenes and has started its tutorial; then the user goes to the launcher
        String user = AccountGeneral.getInstance(RuntimeEnvironment.getApplication()).getCurrentUserId();
        // Both conditions must hold within 20000 ms: exactly three scenes stored for the user, and
        // an activity queued by the home screen.
        Host.runUntil(() -> SceneModel.getAllFromUser(user).size() == 3
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 20000);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After public void stop() {
        Widgets.closeAll();
        Host.end();
        server.stop();
    }

    @Test public void theVoiceWidgetAddsACommandThenRunsItsScene() {
        int id = Widgets.add(VoiceWidgetProvider.class, R.layout.widget_voice_layout);
        // Collects the visible texts of the widget's rendered views and expects the Voice label
        // among them.
        assertTrue(ProductsTest.texts(Widgets.view(id), new ArrayList<>()).contains("Voice"));

        Activity voice = Widgets.tap(id, R.id.widget_layout);
        assertTrue(String.valueOf(voice), voice instanceof VoiceWidgetActivity);
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        // Compared as literal English text, unlike the resource-based checks elsewhere, so this
        // depends on the default locale's strings.
        assertEquals("No voice commands found. Add one in the settings.",
                ((TextView) popup.findViewById(android.R.id.message)).getText().toString());
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.run(50);
        // The positive button must finish the popup screen as well as open settings.
        assertTrue(voice.isFinishing());

        // The settings screen is the next activity the popup started.
        Activity settings = Widgets.nextActivity();
        assertTrue(String.valueOf(settings), settings instanceof VoiceWidgetSettingsActivity);
        Widgets.pick(settings, "Coffee");
        settings.findViewById(R.id.wizard_next_button).performClick();
        // Gives the save and finish 200 ms.
        Host.run(200);
        assertTrue(settings.isFinishing());
        List<VoiceRuleModel> rules = new Select().from(VoiceRuleModel.class).execute();
        // Exactly one rule is stored, and its tag holds the picked scene's name.
        assertEquals(1, rules.size());
        assertEquals("Coffee", rules.get(0).tag);

        Activity again = Widgets.tap(id, R.id.widget_layout);
        // Spoken in lower case while the tag is "Coffee", so the test expects the match to ignore
        // case.
        VoiceCommandTest.say(again, "coffee");
        assertTrue(Host.runUntil(() -> !server.home.houses.get(1).sceneRuns.isEmpty(), 10000));
        // Exactly one run, of scene id 3.
        assertEquals("[3]", server.home.houses.get(1).sceneRuns.toString());
        assertTrue(again.isFinishing());
    }
}
