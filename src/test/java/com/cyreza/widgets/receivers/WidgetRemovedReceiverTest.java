/*
 * Adds a scene widget and a lifestyle widget, broadcasts the widget-deleted action carrying the
 * scene widget's id, and checks that only that widget's saved model is gone. start() signs in and
 * waits until the lifestyles are synced, so both wizards can list their entries. stop() closes the
 * widgets, ends the host and stops the server.
 */
package com.cyreza.widgets.receivers;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import com.cyreza.dashboard.R;
import com.cyreza.host.Host;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.models.LifestyleModel;
import com.cyreza.lib.models.LifestyleWidgetModel;
import com.cyreza.lib.models.SceneWidgetModel;
import com.cyreza.standin.server.StandInServer;
import com.cyreza.widgets.Widgets;
import com.cyreza.widgets.providers.LifestyleWidgetProvider;
import com.cyreza.widgets.providers.SceneWidgetProvider;
import com.cyreza.widgets.wizards.LifestyleWidgetActivity;
import com.cyreza.widgets.wizards.SceneWidgetActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.cyreza.host.ShadowSystemAppWidgetManager;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** A widget removed from the home screen leaves no saved widget data behind. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSystemAppWidgetManager.class)
public class WidgetRemovedReceiverTest {
    StandInServer server;

    @Before public void start() throws Exception {
        server = StandInServer.start();
        Host.signIn("demo", "demo");
        String user = AccountGeneral.getInstance(RuntimeEnvironment.getApplication()).getCurrentUserId();
        // Waits up to 20000 ms until the local lifestyle count equals that of the server's second
        // house.
        Host.runUntil(() -> LifestyleModel.getAllFromUser(user).size() == server.home.houses.get(1).lifestyles.size(), 20000);
    }

    @After public void stop() {
        Widgets.closeAll();
        Host.end();
        server.stop();
    }

    @Test public void removingAWidgetDeletesItsDataOnly() {
        int scene = Widgets.add(SceneWidgetProvider.class, R.layout.widget_scene_layout_vertical);
        Widgets.pick(Widgets.configure(SceneWidgetActivity.class, scene).get(), "Coffee");
        int lifestyle = Widgets.add(LifestyleWidgetProvider.class, R.layout.widget_lifestyle_layout);
        Widgets.pick(Widgets.configure(LifestyleWidgetActivity.class, lifestyle).get(), "Home");
        // Confirms the model was saved first, so the later null check proves a deletion rather
        // than a save that never happened.
        assertNotNull(SceneWidgetModel.get(scene));

        // Builds the same action and extra the system sends when the launcher drops a widget, so
        // the app's receiver handles it as it would on a device.
        Intent deleted = new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED);
        deleted.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, scene);
        RuntimeEnvironment.getApplication().sendBroadcast(deleted);
        // Lets the receiver run before the models are read.
        Host.run(50);

        assertNull(SceneWidgetModel.get(scene));
        // The lifestyle widget's model survives, so deletion is limited to the broadcast id.
        assertNotNull(LifestyleWidgetModel.get(lifestyle));
    }
}
