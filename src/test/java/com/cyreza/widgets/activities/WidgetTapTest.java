package com.cyreza.widgets.activities;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.general.ENERGY;
import com.cyreza.host.Host;
import com.cyreza.host.ShadowSystemAppWidgetManager;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.core.STATE;
import com.cyreza.lib.models.EnergyWidgetModel;
import com.cyreza.lib.models.LifestyleModel;
import com.cyreza.lib.models.SceneWidgetModel;
import com.cyreza.standin.server.Home;
import com.cyreza.standin.server.StandInServer;
import com.cyreza.widgets.Widgets;
import com.cyreza.widgets.providers.AccountWidgetProvider;
import com.cyreza.widgets.providers.EnergyWidgetProvider;
import com.cyreza.widgets.providers.LifestyleLargeWidgetProvider;
import com.cyreza.widgets.providers.LifestyleWidgetProvider;
import com.cyreza.widgets.providers.SceneWidgetProvider;
import com.cyreza.widgets.wizards.AccountWidgetActivity;
import com.cyreza.widgets.wizards.EnergyWidgetWizardActivity;
import com.cyreza.widgets.wizards.LifestyleWidgetActivity;
import com.cyreza.widgets.wizards.SceneWidgetActivity;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A configured home-screen widget tapped by the user. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSystemAppWidgetManager.class)
public class WidgetTapTest {
    /**
     * Fresh per test; its requests list holds one string per request received, and the tests
     * search it for method and path.
     */
    StandInServer server;
    Home.House house;

    @Before public void start() throws Exception {
        server = StandInServer.start();
        house = server.home.houses.get(1);
    }

    void signIn() {
        Host.signIn("demo", "demo");
        String user = AccountGeneral.getInstance(RuntimeEnvironment.getApplication()).getCurrentUserId();
        // Waits up to 20000 ms until the locally stored lifestyles number as many as the server's
        // house has, so that later wizards list a complete set.
        Host.runUntil(() -> LifestyleModel.getAllFromUser(user).size() == house.lifestyles.size(), 20000);
        // Drops the activities queued during sign-in, so a later check of the next started
        // activity sees only what the test itself triggered.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After public void stop() {
        Widgets.closeAll();
        Host.end();
        server.stop();
    }

    /** Presses the confirm button of the dialog the tapped widget's screen shows. */
    static void confirm() {
        // Takes the most recently shown dialog, so this must run straight after the tap that opens
        // it. The cast fails if that dialog is not an androidx AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Gives the click handler and the work it starts 50 ms of host time before the caller
        // asserts.
        Host.run(50);
    }

    /** Runs the services the app starts until a toast shows; returns its text. */
    String toast() {
        // Runs the app's services for up to 20000 ms. If no toast appears, the failure message
        // lists every recorded request, which shows how far the flow got.
        assertTrue("no toast; requests " + server.requests,
                Host.runWithServicesUntil(() -> ShadowToast.getLatestToast() != null, 20000));
        return ShadowToast.getTextOfLatestToast();
    }

    static String string(int id, Object... args) {
        // Resolves the app's own format string with these arguments, so the expected texts follow
        // the app's resources rather than copies of them.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    @Test public void runASceneFromItsWidget() {
        signIn();
        int id = Widgets.add(SceneWidgetProvider.class, R.layout.widget_scene_layout_vertical);
        Widgets.pick(Widgets.configure(SceneWidgetActivity.class, id).get(), "Evening");
        Activity send = Widgets.tap(id, R.id.widget_layout);
        assertTrue(send instanceof SceneWidgetSendActivity);
        // The tap opened a confirmation dialog on the send screen; the scene only runs after its
        // positive button.
        confirm();
        assertTrue(send.isFinishing());
        assertEquals(string(R.string.formatted_successfully_activated_scene, "Evening"), toast());
        // The run goes out as a GET whose path ends in the scene id 2, and the house then records
        // that same id as its only run.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("GET ") && r.endsWith("/rule/macro/2/")));
        assertEquals(List.of("2"), house.sceneRuns);
    }

    /** The cloud refuses the scene run: the widget says it failed. */
    @Test public void aSceneRunTheServerRefusesIsReportedAsFailed() {
        signIn();
        int id = Widgets.add(SceneWidgetProvider.class, R.layout.widget_scene_layout_vertical);
        Widgets.pick(Widgets.configure(SceneWidgetActivity.class, id).get(), "Coffee");
        Widgets.tap(id, R.id.widget_layout);
        // Switched on after the tap but before confirming, so configuration and the tap succeed
        // and only the run request meets the failing server.
        server.maintenance = true;
        confirm();
        assertEquals(string(R.string.formatted_failed_activated_scene, "Coffee"), toast());
        // A refused run must leave no entry in the house's record.
        assertTrue(house.sceneRuns.isEmpty());
    }

    /** A scene widget redrawn after its saved scene is gone shows "Error" and, tapped, says the scene is not found. */
    @Test public void aSceneWidgetWithoutItsSceneShowsErrorAndOpensTheBrokenSceneDialog() {
        signIn();
        int id = Widgets.add(SceneWidgetProvider.class, R.layout.widget_scene_layout_vertical);
        Widgets.pick(Widgets.configure(SceneWidgetActivity.class, id).get(), "Evening");
        // Deletes the widget's saved model directly, so the next redraw finds no scene for this
        // widget id.
        SceneWidgetModel.get(id).delete();
        // the app redraws its scene widgets
        SceneWidgetProvider.updateWidgets(RuntimeEnvironment.getApplication());
        // Lets the redraw finish before the title is read from the widget's rendered views.
        Host.run(50);
        assertEquals(string(R.string.error),
                ((TextView) Widgets.view(id).findViewById(R.id.widget_title)).getText().toString());
        Activity send = Widgets.tap(id, R.id.widget_layout);
        assertTrue(String.valueOf(send), send instanceof SceneWidgetSendActivity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.scene_not_found), ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // The negative button dismisses the not-found dialog; the send screen must finish and no
        // run may reach the server.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.run(50);
        assertTrue(send.isFinishing());
        assertTrue(house.sceneRuns.isEmpty());
    }

    @Test public void setALifestyleFromItsWidget() {
        signIn();
        int id = Widgets.add(LifestyleWidgetProvider.class, R.layout.widget_lifestyle_layout);
        Widgets.pick(Widgets.configure(LifestyleWidgetActivity.class, id).get(), "Away");
        Activity send = Widgets.tap(id, R.id.widget_layout);
        assertTrue(send instanceof LifestyleWidgetSendActivity);
        confirm();
        assertEquals(string(R.string.formatted_switched_lifestyle, "Away"), toast());
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("GET ") && r.endsWith("/lifestyle/set/5/")));
        // Reads the active lifestyle from the server's own state, not from the app, so this
        // confirms the change arrived.
        assertEquals("Away", server.home.activeLifestyle(house).get("name").getAsString());
    }

    /** Configured with "Sleep", the large widget shows its three buttons at once; each sets its own lifestyle. */
    @Test public void setALifestyleFromTheLargeWidget() {
        signIn();
        int id = Widgets.add(LifestyleLargeWidgetProvider.class, R.layout.widget_lifestyle_layout_large);
        Widgets.pick(Widgets.configure(LifestyleWidgetActivity.class, id).get(), "Sleep");
        // Taps the Away button although the widget was configured with Sleep, so the expected
        // result shows that each button carries its own lifestyle.
        Activity send = Widgets.tap(id, R.id.away);
        assertTrue(send instanceof LifestyleWidgetSendActivity);
        confirm();
        assertEquals(string(R.string.formatted_switched_lifestyle, "Away"), toast());
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("GET ") && r.endsWith("/lifestyle/set/5/")));
        assertEquals("Away", server.home.activeLifestyle(house).get("name").getAsString());
    }

    /** A large widget's button whose lifestyle the account lacks says the lifestyle is not found and sends nothing. */
    @Test public void aLargeWidgetButtonWithoutItsLifestyleOpensTheBrokenLifestyleDialog() {
        // Removes the entry at index 2 of the house's lifestyles before sign-in, so the app never
        // stores it. The test expects this to be the lifestyle behind the sleep button.
        house.lifestyles.remove(2);
        signIn();
        int id = Widgets.add(LifestyleLargeWidgetProvider.class, R.layout.widget_lifestyle_layout_large);
        Widgets.pick(Widgets.configure(LifestyleWidgetActivity.class, id).get(), "Away");
        Activity send = Widgets.tap(id, R.id.sleep);
        assertTrue(String.valueOf(send), send instanceof LifestyleWidgetSendActivity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.lifestyle_not_found), ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.run(50);
        assertTrue(send.isFinishing());
        // No set request of any kind may go out, not just none for the missing lifestyle.
        assertTrue(server.requests.stream().noneMatch(r -> r.contains("/lifestyle/set/")));
    }

    /** With the gateway known to be unreachable, the widget sends nothing and says so. */
    @Test public void aLifestyleWidgetSendsNothingWhileTheGatewayIsUnreachable() {
        // Gives the first device a status of 2 before sign-in, so the app loads that status during
        // its sync.
        house.devices.get(0).getAsJsonObject().addProperty("status", 2);
        signIn();
        int id = Widgets.add(LifestyleWidgetProvider.class, R.layout.widget_lifestyle_layout);
        Widgets.pick(Widgets.configure(LifestyleWidgetActivity.class, id).get(), "Away");
        Widgets.tap(id, R.id.widget_layout);
        confirm();
        // This message comes from the shared core library's resources, not from the dashboard's R.
        assertEquals(string(com.cyreza.lib.core.R.string.gateway_unavailable_info), toast());
        assertTrue(server.requests.stream().noneMatch(r -> r.contains("/lifestyle/set/")));
        // The server still reports Home as active, so nothing changed there.
        assertEquals("Home", server.home.activeLifestyle(house).get("name").getAsString());
    }

    @Test public void energyWidgetShowsItsValueAndOpensItsGraph() {
        signIn();
        int id = Widgets.add(EnergyWidgetProvider.class, R.layout.widget_energy_layout);
        Widgets.pick(Widgets.configure(EnergyWidgetWizardActivity.class, id).get(),
                ENERGY.getTypeName(RuntimeEnvironment.getApplication(), 3));
        // Waits until the widget's update has asked for minute entries with these query
        // parameters. This shows configuration started a data fetch.
        assertTrue(server.requests.toString(), Host.runUntil(() -> server.requests.stream()
                .anyMatch(r -> r.startsWith("GET ") && r.contains("/api/v1/energyentries/minute/")
                        && r.endsWith("?producttype_id=73&datatype_id=39")), 20000));
        // the widget shows the sum of the entries the server answered, as saved
        Host.run(500);
        // Formats the value the model saved with the provider's own parseValue, so the check
        // follows the provider's formatting instead of a fixed string.
        assertEquals(EnergyWidgetProvider.parseValue(3, EnergyWidgetModel.get(id).value),
                ((TextView) Widgets.view(id).findViewById(R.id.widget_value)).getText().toString());

        // Marks where the requests made by the graph screen will begin.
        int before = server.requests.size();
        Activity graph = Widgets.tap(id, R.id.widget_layout);
        assertTrue(String.valueOf(graph), graph instanceof EnergyWidgetActivity);
        // skip(before) restricts the search to requests made after the tap, so the graph request
        // cannot be confused with one sent earlier.
        assertTrue(server.requests.toString(), Host.runUntil(() -> server.requests.stream().skip(before).anyMatch(r -> r.contains("/app/energy/graphs/electricity/full/?range=day")), 20000));
    }

    /** An energy widget whose saved model is gone opens its graph screen, which shows an error instead of crashing. */
    @Test public void anEnergyWidgetWithoutItsModelOpensItsGraphScreenWithAnError() {
        signIn();
        int id = Widgets.add(EnergyWidgetProvider.class, R.layout.widget_energy_layout);
        Widgets.pick(Widgets.configure(EnergyWidgetWizardActivity.class, id).get(),
                ENERGY.getTypeName(RuntimeEnvironment.getApplication(), 3));
        // the widget's first update has saved its value
        assertTrue(Host.runUntil(() -> EnergyWidgetModel.get(id).value != 0, 20000));
        // Deleted only after that update, so the tap opens the graph screen for a widget id with
        // no model.
        EnergyWidgetModel.get(id).delete();
        Activity graph = Widgets.tap(id, R.id.widget_layout);
        assertTrue(String.valueOf(graph), graph instanceof EnergyWidgetActivity);
        assertTrue(Host.runUntil(() -> ((EnergyWidgetActivity) graph).state == STATE.ERROR, 20000));
        // another range is still asked for
        ((Spinner) graph.findViewById(com.cyreza.lib.core.R.id.spinner)).setSelection(1);
        // Checks only the latest request, so the week request must be the last one sent.
        assertTrue(server.requests.toString(), Host.runUntil(() -> server.requests.get(server.requests.size() - 1).contains("range=week"), 20000));
    }

    /** The graph screen stays open while the server's session runs out again and again: each reload signs in anew. */
    @Test public void theEnergyGraphReloadsAfterEachExpiredSession() {
        signIn();
        int id = Widgets.add(EnergyWidgetProvider.class, R.layout.widget_energy_layout);
        Widgets.pick(Widgets.configure(EnergyWidgetWizardActivity.class, id).get(),
                ENERGY.getTypeName(RuntimeEnvironment.getApplication(), 3));
        EnergyWidgetActivity graph = (EnergyWidgetActivity) Widgets.tap(id, R.id.widget_layout);
        assertTrue(Host.runUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/app/energy/graphs/")), 20000));
        // Four rounds show that the expiry is handled every time, not only on the first reload.
        for (int round = 1; round <= 4; round++) {
            int before = server.requests.size();
            // Expired before the refresh, so the first request of the round meets an expired
            // session.
            server.expireSessions();
            // the user pulls the graph down
            graph.onRefresh();
            boolean signedInAndReloaded = Host.runUntil(() -> {
                // Takes and scans the sublist while holding the requests list's monitor, so both
                // happen as one step.
                synchronized (server.requests) {
                    List<String> r = server.requests.subList(before, server.requests.size());
                    int login = r.indexOf("POST server.example/login/accounts/app/login/");
                    // The round passes only if a graph request follows a login. For example,
                    // [graph, login, graph] gives login = 1, and the tail [login, graph] contains
                    // a graph request, so it returns true. A round of just [graph] gives −1 and
                    // returns false.
                    return login >= 0 && r.subList(login, r.size()).stream().anyMatch(q -> q.contains("/app/energy/graphs/"));
                }
            }, 20000);
            // On failure, names the round and lists that round's requests.
            assertTrue("round " + round + ": " + server.requests.subList(before, server.requests.size()), signedInAndReloaded);
        }
    }

    @Test public void accountWidgetOpensTheAppAsItsAccount() {
        signIn();
        // Signs in a second account, which becomes the current account, as the next assertion
        // checks.
        Host.signIn("anna@example.com", "anna-pass");
        AccountGeneral accounts = AccountGeneral.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("anna@example.com", accounts.currentAccount.name);
        // Clears again so that the next started activity can only come from the widget.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        int id = Widgets.add(AccountWidgetProvider.class, R.layout.widget_account_layout);
        // The widget is configured for demo while the other account is current, so opening the app
        // must switch accounts.
        Widgets.pick(Widgets.configure(AccountWidgetActivity.class, id).get(), "demo");
        Activity send = Widgets.tap(id, R.id.widget_layout);
        assertTrue(send instanceof AccountWidgetSendActivity);
        // The send screen starts the app through services, so those must run until some activity
        // is queued.
        assertTrue(Host.runWithServicesUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 20000));
        Activity home = Widgets.nextActivity();
        assertTrue(String.valueOf(home), home instanceof HomeActivity);
        // The current account is now the one the widget names.
        assertEquals("demo", accounts.currentAccount.name);
    }
}
