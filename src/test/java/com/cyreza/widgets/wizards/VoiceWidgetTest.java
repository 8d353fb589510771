package com.cyreza.widgets.wizards;

import android.app.Activity;
import android.content.Intent;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import com.cyreza.fragments.settings.VoiceFragment;
import com.cyreza.host.Host;
import com.cyreza.standin.server.StandInServer;
import com.cyreza.widgets.Widgets;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.cyreza.host.ShadowSystemAppWidgetManager;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J46: the voice widget of an account without voice commands leads to the commands' settings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSystemAppWidgetManager.class)
public class VoiceWidgetTest {
    StandInServer server;

    @Before public void start() throws Exception {
        server = StandInServer.start();
        Host.signIn("demo", "demo");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After public void stop() {
        Widgets.closeAll();
        Host.end();
        server.stop();
    }

    @Test public void voiceWidgetWithoutCommandsOpensItsSettings() {
        Activity voice = Robolectric.buildActivity(VoiceWidgetActivity.class).setup().get();
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.run(50);
        assertTrue(voice.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(VoiceWidgetSettingsActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
        Activity settings = Widgets.nextActivity();
        Host.run(50);
        assertTrue(((FragmentActivity) settings).getSupportFragmentManager().getFragments().get(0) instanceof VoiceFragment);
    }
}
