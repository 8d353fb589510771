package com.cyreza.widgets.wizards;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.widget.TextView;
import com.cyreza.dashboard.R;
import com.cyreza.host.Host;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.models.LifestyleModel;
import com.cyreza.lib.models.SceneWidgetModel;
import com.cyreza.standin.server.StandInServer;
import com.cyreza.widgets.Widgets;
import com.cyreza.general.ENERGY;
import com.cyreza.lib.models.EnergyWidgetModel;
import com.cyreza.lib.models.LifestyleWidgetModel;
import com.cyreza.lib.models.UserWidgetModel;
import com.cyreza.widgets.providers.AccountWidgetProvider;
import com.cyreza.widgets.providers.EnergyWidgetProvider;
import com.cyreza.widgets.providers.LifestyleWidgetProvider;
import com.cyreza.widgets.providers.SceneWidgetProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.cyreza.host.ShadowSystemAppWidgetManager;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J41: the launcher adds a widget and starts its configure activity with the new widget id. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSystemAppWidgetManager.class)
public class WidgetWizardTest {
    StandInServer server;

    @Before public void start() throws Exception {
        server = StandInServer.start();
        Host.signIn("demo", "demo");
        String user = AccountGeneral.getInstance(RuntimeEnvironment.getApplication()).getCurrentUserId();
        Host.runUntil(() -> LifestyleModel.getAllFromUser(user).size() == 3, 20000);
    }

    @After public void stop() {
        Widgets.closeAll();
        server.stop();
    }

    static String text(int widgetId, int viewId) {
        return ((TextView) Widgets.view(widgetId).findViewById(viewId)).getText().toString();
    }

    static void assertKept(Activity wizard, int widgetId) {
        assertTrue(wizard.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
        assertEquals(widgetId, shadowOf(wizard).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }

    @Test public void configureAnAccountWidget() {
        int id = Widgets.add(AccountWidgetProvider.class, R.layout.widget_account_layout);
        Activity wizard = Widgets.configure(AccountWidgetActivity.class, id).get();
        Widgets.pick(wizard, "demo");
        assertKept(wizard, id);
        assertEquals("demo", UserWidgetModel.get(id).user.username);
        assertEquals("demo", text(id, R.id.widget_title));
    }

    /** A configure activity started without a widget id ends cancelled and saves nothing. */
    @Test public void configureWithoutAWidgetIdKeepsNothing() {
        Activity wizard = org.robolectric.Robolectric.buildActivity(SceneWidgetActivity.class).setup().get();
        Widgets.pick(wizard, "Coffee");
        assertTrue(wizard.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(wizard).getResultCode());
        assertEquals(0, new com.activeandroid.query.Select().from(SceneWidgetModel.class).count());
    }
}
