/*
 * Loads this app's package info from Robolectric's package manager and checks every declared
 * activity, service, receiver and provider. Each must resolve through the manager and must name a
 * class of the matching Android base type. The static helpers serve the single test: loads checks
 * the class type, and names turns resolve results into a sorted set of simple class names. A final
 * table of system actions pins, for each action, the exact set of this package's components that
 * answer it. Adding or removing an intent filter therefore changes an expected string.
 */
package com.cyreza.dashboard;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Every component the manifest declares resolves, by its class, its intent actions or its authority. */
@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

    /**
     * Class.forName needs the manifest's fully qualified name. A missing class throws
     * ClassNotFoundException and fails the test. A class of the wrong base type fails the
     * assertion, with the component name in the message.
     */
    static void loads(ComponentInfo c, Class<?> type) throws ClassNotFoundException {
        assertTrue(c.name + " is no " + type.getSimpleName(), type.isAssignableFrom(Class.forName(c.name)));
    }

    /**
     * A TreeSet sorts and drops duplicates, so its toString, such as "[SplashActivity]", compares
     * equal whatever order the queries return. The regex strips everything up to the last dot, so
     * com.cyreza.dashboard.SplashActivity becomes SplashActivity. Any result without activityInfo
     * is read as a service.
     */
    static TreeSet<String> names(List<ResolveInfo> found) {
        TreeSet<String> out = new TreeSet<>();
        for (ResolveInfo r : found)
            out.add((r.activityInfo != null ? r.activityInfo.name : r.serviceInfo.name).replaceFirst(".*\\.", ""));
        return out;
    }

    @Test public void everyDeclaredComponentResolves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // Without these flags the arrays for that component kind stay null, and the loops below
        // would throw.
        PackageInfo info = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES
                | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS);
        for (ComponentInfo c : info.activities) {
            assertNotNull(c.name, pm.resolveActivity(new Intent().setClassName(app, c.name), 0));
            loads(c, Activity.class);
        }
        for (ComponentInfo c : info.services) {
            assertNotNull(c.name, pm.resolveService(new Intent().setClassName(app, c.name), 0));
            loads(c, Service.class);
        }
        for (ComponentInfo c : info.receivers) {
            // Exactly one match is required, because an explicit class name should reach that
            // receiver alone.
            assertEquals(c.name, 1, pm.queryBroadcastReceivers(new Intent().setClassName(app, c.name), 0).size());
            loads(c, BroadcastReceiver.class);
        }
        for (ProviderInfo p : info.providers) {
            // Resolving by authority must lead back to this same provider class, so two providers
            // sharing one authority fail here.
            assertEquals(p.name, pm.resolveContentProvider(p.authority, 0).name);
            loads(p, ContentProvider.class);
            // Obtaining a client checks that the authority can actually be reached, beyond its
            // manifest entry. The client is closed right away.
            android.content.ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(p.authority);
            assertNotNull(p.authority, client);
            client.close();
        }

        // the ones the system starts by action
        Map<Intent, String> byAction = Map.of(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), "[SplashActivity]",
                new Intent("android.appwidget.action.APPWIDGET_CONFIGURE"), "[AccountWidgetActivity, EnergyWidgetWizardActivity, LifestyleWidgetActivity, SceneWidgetActivity]",
                new Intent("android.net.conn.CONNECTIVITY_CHANGE"), "[WifiChecker]",
                new Intent("android.appwidget.action.APPWIDGET_DELETED"), "[WidgetRemovedReceiver]",
                new Intent("android.appwidget.action.APPWIDGET_UPDATE"), "[AccountWidgetProvider, EnergyWidgetProvider, LifestyleLargeWidgetProvider, LifestyleWidgetProvider, SceneWidgetProvider, VoiceWidgetProvider]",
                new Intent("android.accounts.AccountAuthenticator"), "[UdinicAuthenticatorService]",
                new Intent("android.content.SyncAdapter"), "[SyncLifestyleService, SyncScenesService]",
                new Intent("com.google.firebase.MESSAGING_EVENT"), "[FCMMessagingService]");
        for (Map.Entry<Intent, String> e : byAction.entrySet()) {
            // setPackage limits every query to this app, so components of other packages never
            // enter the comparison.
            Intent intent = e.getKey().setPackage(app.getPackageName());
            // The results of all three query kinds are merged, because an action may be served by
            // activities, services or receivers. The action string is the failure message.
            List<ResolveInfo> found = new ArrayList<>(pm.queryIntentActivities(intent, 0));
            found.addAll(pm.queryIntentServices(intent, 0));
            found.addAll(pm.queryBroadcastReceivers(intent, 0));
            assertEquals(intent.getAction(), e.getValue(), names(found).toString());
        }
    }
}
