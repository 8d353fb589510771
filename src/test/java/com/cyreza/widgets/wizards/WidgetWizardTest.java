/*
 * Tests the widget configure activities. Widgets.add places a widget of a provider, configure
 * starts its wizard with that widget id, and pick chooses a row by its text. assertKept checks
 * that the wizard finished with RESULT_OK and handed back the same id. Each test then reads the
 * saved widget model and the text the widget now shows. Further tests cover a failing server, a
 * second account, and a wizard started without an id. start() signs in and waits for the lifestyle
 * sync; stop() tears down in reverse order.
 */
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

/** The launcher adds a widget and starts its configure activity with the new widget id. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSystemAppWidgetManager.class)
public class WidgetWizardTest {
    StandInServer server;

    @Before public void start() throws Exception {
        server = StandInServer.start();
        Host.signIn("demo", "demo");
        String user = AccountGeneral.getInstance(RuntimeEnvironment.getApplication()).getCurrentUserId();
        // Waits for the local lifestyles to match the server's second house, so the lifestyle
        // wizard lists all of them.
        Host.runUntil(() -> LifestyleModel.getAllFromUser(user).size() == server.home.houses.get(1).lifestyles.size(), 20000);
    }

    @After public void stop() {
        Widgets.closeAll();
        Host.end();
        server.stop();
    }

    static String text(int widgetId, int viewId) {
        // Reads the current text of one view in the widget's rendered layout; the cast fails if
        // that view is not a TextView.
        return ((TextView) Widgets.view(widgetId).findViewById(viewId)).getText().toString();
    }

    static void assertKept(Activity wizard, int widgetId) {
        // Waits up to 5000 ms for the wizard to finish itself after the pick.
        assertTrue(Host.runUntil(wizard::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
        // The result must carry the widget id. A missing extra reads as the default 0, which fails
        // unless the id itself is 0.
        assertEquals(widgetId, shadowOf(wizard).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }

    @Test public void configureASceneWidget() {
        int id = Widgets.add(SceneWidgetProvider.class, R.layout.widget_scene_layout_vertical);
        Activity wizard = Widgets.configure(SceneWidgetActivity.class, id).get();
        Widgets.pick(wizard, "Evening");
        assertKept(wizard, id);
        // The wizard fetched the scene list with only the code, scene and name fields.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("GET ") && r.endsWith("/api/v1/scenes/?fields=code,scene,name")));
        assertEquals("Evening", SceneWidgetModel.get(id).scene.name);
        assertEquals("Evening", text(id, R.id.widget_title));
    }

    @Test public void configureALifestyleWidget() {
        int id = Widgets.add(LifestyleWidgetProvider.class, R.layout.widget_lifestyle_layout);
        Activity wizard = Widgets.configure(LifestyleWidgetActivity.class, id).get();
        Widgets.pick(wizard, "Away");
        assertKept(wizard, id);
        // Picking Away stores lifestyle id 5, the same id the tap test sees in the set request.
        assertEquals(5, LifestyleWidgetModel.get(id).lifestyle.lifestyle_id);
        assertEquals("Away", text(id, R.id.widget_title));
    }

    @Test public void configureAnEnergyWidget() {
        int id = Widgets.add(EnergyWidgetProvider.class, R.layout.widget_energy_layout);
        Activity wizard = Widgets.configure(EnergyWidgetWizardActivity.class, id).get();
        Widgets.pick(wizard, ENERGY.getTypeName(wizard, 3));
        assertKept(wizard, id);
        // The model stores the energy type number that was picked by its display name.
        assertEquals(3, EnergyWidgetModel.get(id).type);
        assertEquals(ENERGY.getTypeName(wizard, 3), text(id, R.id.widget_title));
    }

    @Test public void configureAnAccountWidget() {
        int id = Widgets.add(AccountWidgetProvider.class, R.layout.widget_account_layout);
        Activity wizard = Widgets.configure(AccountWidgetActivity.class, id).get();
        Widgets.pick(wizard, "demo");
        assertKept(wizard, id);
        assertEquals("demo", UserWidgetModel.get(id).user.username);
        assertEquals("demo", text(id, R.id.widget_title));
    }

    /** The server's scene list fails: the wizard offers the scenes the app already has. */
    @Test public void theSceneWizardFallsBackToTheLocalScenes() {
        // Set before the wizard opens, so the scene list request fails and Coffee can only come
        // from scenes stored during start().
        server.maintenance = true;
        int id = Widgets.add(SceneWidgetProvider.class, R.layout.widget_scene_layout_vertical);
        Activity wizard = Widgets.configure(SceneWidgetActivity.class, id).get();
        Widgets.pick(wizard, "Coffee");
        assertKept(wizard, id);
        assertEquals("Coffee", SceneWidgetModel.get(id).scene.name);
    }

    /** With two accounts on the phone the wizard first asks whose scene, and the widget names the account. */
    @Test public void withTwoAccountsTheSceneWizardAsksForTheAccountFirst() {
        // A second sign-in leaves two accounts, which adds an account step in front of the scene
        // list.
        Host.signIn("anna@example.com", "anna-pass");
        int id = Widgets.add(SceneWidgetProvider.class, R.layout.widget_scene_layout_vertical);
        Activity wizard = Widgets.configure(SceneWidgetActivity.class, id).get();
        // The first pick chooses the account; the second picks a scene from that account's list.
        Widgets.pick(wizard, "anna@example.com");
        Widgets.pick(wizard, "Lamp off");
        assertKept(wizard, id);
        SceneWidgetModel model = SceneWidgetModel.get(id);
        assertEquals("anna@example.com", model.user.username);
        assertEquals("Lamp off", model.scene.name);
        // The widget shows the account's username in its own view, separate from the title.
        assertEquals("anna@example.com", text(id, R.id.widget_account));
    }

    /** A configure activity started without a widget id ends cancelled and saves nothing. */
    @Test public void configureWithoutAWidgetIdKeepsNothing() {
        // Built with no intent extras, so the activity receives no widget id.
        Activity wizard = org.robolectric.Robolectric.buildActivity(SceneWidgetActivity.class).setup().get();
        Widgets.pick(wizard, "Coffee");
        assertTrue(wizard.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(wizard).getResultCode());
        // No SceneWidgetModel row of any id may exist afterwards.
        assertEquals(0, new com.activeandroid.query.Select().from(SceneWidgetModel.class).count());
    }
}
