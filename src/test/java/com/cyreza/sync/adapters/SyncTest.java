/*
 * Exercises both sync adapters the way the system would: requestSync finds the service declaring
 * an adapter for an authority, binds it and starts a sync with the system's uid. Each test signs
 * in and waits for scene 2 to arrive, so the first refresh is done. It then edits the server's
 * home and checks the local lifestyle, the scene names and the account's last-sync-time
 * preference. Static adapter fields are cleared before every test, so each test builds its
 * adapters anew.
 */
package com.cyreza.sync.adapters;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import com.cyreza.dashboard.BuildConfig;
import com.cyreza.general.SYNC;
import com.cyreza.host.Host;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.core.PREFERENCES;
import com.cyreza.lib.models.LifestyleModel;
import com.cyreza.lib.models.SceneModel;
import com.cyreza.standin.server.Home;
import com.cyreza.standin.server.StandInServer;
import com.cyreza.sync.services.SyncLifestyleService;
import com.cyreza.sync.services.SyncScenesService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.xmlpull.v1.XmlPullParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The system's sync requests for both authorities update the active lifestyle and the scene names. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    StandInServer server;

    @Before public void start() throws Exception {
        server = StandInServer.start();
        com.cyreza.general.objects.Refresher.initializing = false;
        com.cyreza.general.objects.Refresher.booting = false;
        // a fresh process: no sync adapter left over from an earlier test's application
        for (Class<?> service : new Class<?>[] {SyncLifestyleService.class, SyncScenesService.class}) {
            // sSyncAdapter is private and static, so it is reached by reflection and set with a
            // null instance; otherwise an adapter built for an earlier test's application would be
            // reused.
            java.lang.reflect.Field adapter = service.getDeclaredField("sSyncAdapter");
            adapter.setAccessible(true);
            adapter.set(null, null);
        }
    }

    @After public void stop() { Host.end(); server.stop(); }

    /**
     * What the system's SyncManager does for a sync request: find the service declaring a sync adapter for the
     * authority (action android.content.SyncAdapter, its meta-data's contentAuthority), bind it and call startSync.
     */
    public static void requestSync(String authority, Account account) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent action = new Intent("android.content.SyncAdapter").setPackage(app.getPackageName());
        String service = null;
        // Every service answering the sync action is checked; if several declared the same
        // authority, the last one listed would win.
        for (ResolveInfo r : app.getPackageManager().queryIntentServices(action, PackageManager.GET_META_DATA)) {
            XmlResourceParser xml = r.serviceInfo.loadXmlMetaData(app.getPackageManager(), "android.content.SyncAdapter");
            // Skips to the first start tag, the root element of the adapter's meta-data, whose
            // attributes hold the authority.
            while (xml.next() != XmlPullParser.START_TAG) { }
            // Looked up in the android namespace, since the meta-data declares the attribute with
            // the android: prefix.
            if (authority.equals(xml.getAttributeValue("http://schemas.android.com/apk/res/android", "contentAuthority")))
                service = r.serviceInfo.name;
        }
        assertNotNull("no sync adapter for " + authority, service);
        Intent bind = new Intent(action).setClassName(app, service);
        @SuppressWarnings("unchecked")
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(service);
        IBinder binder = Robolectric.buildService(type, bind).create().get().onBind(bind);
        // ISyncAdapter and ISyncContext are hidden platform interfaces, so both are reached by
        // reflection; asInterface wraps the service's binder as the system's SyncManager would.
        Object adapter = Class.forName("android.content.ISyncAdapter$Stub").getMethod("asInterface", IBinder.class).invoke(null, binder);
        Class<?> syncContext = Class.forName("android.content.ISyncContext");
        // the adapter takes requests from the system only
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        // Passes a null sync context and an empty extras bundle; the tests poll for the outcome
        // afterwards.
        try {
            adapter.getClass().getMethod("startSync", syncContext, String.class, Account.class, Bundle.class)
                    .invoke(adapter, null, authority, account, new Bundle());
        } finally {
            // Restored in finally, so a failing call cannot leave later binder calls looking as if
            // the system made them.
            ShadowBinder.setCallingUid(Process.myUid());
        }
    }

    /**
     * Lifestyle 5 is made active and scene 2 renamed on the server; each authority's sync must
     * bring its own change into the local database.
     */
    @Test public void syncRequestsUpdateTheActiveLifestyleAndSceneNames() throws Exception {
        Host.signIn("demo", "demo");
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Host.runWithServicesUntil(() -> SceneModel.getScene("2") != null, 20000));
        String user = AccountGeneral.getInstance(app).getCurrentUserId();
        assertEquals(1, LifestyleModel.getActiveLifestyleId(user));

        Home.House house = server.home.houses.get(1);
        assertTrue(server.home.setLifestyle(house, 5));
        // Renamed under the lock on server.home, so the edit cannot interleave with a request the
        // server is answering.
        synchronized (server.home) { house.scene("2").addProperty("name", "Dinner"); }
        // The first account of the app's type is the signed-in demo account, the only one this
        // test adds.
        Account account = AccountManager.get(app).getAccountsByType(BuildConfig.ACCOUNT_TYPE)[0];

        requestSync(SYNC.sLifestyle, account);
        assertTrue(Host.runUntil(() -> LifestyleModel.getActiveLifestyleId(user) == 5, 10000));
        // The lifestyle sync stores its time under the account name plus _LASTSYNCTIME; the empty
        // default means nothing was stored.
        assertFalse(PREFERENCES.INSTANCE.getString(app, account.name + "_LASTSYNCTIME", "").isEmpty());
        requestSync(SYNC.sScenes, account);
        assertTrue(Host.runUntil(() -> "Dinner".equals(SceneModel.getScene("2").name), 10000));
        // Confirms the scene sync asked only for each scene's code and name.
        assertTrue(server.requests.contains("GET server.example/login/api/v1/scenes/?fields=code,name"));
    }

    /** The server's home has no active lifestyle: the sync ends normally and records its time. */
    @Test public void aSyncWithNoActiveLifestyleEndsNormally() throws Exception {
        Host.signIn("demo", "demo");
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Host.runWithServicesUntil(() -> SceneModel.getScene("2") != null, 20000));
        Account account = AccountManager.get(app).getAccountsByType(BuildConfig.ACCOUNT_TYPE)[0];
        Home.House house = server.home.houses.get(1);
        synchronized (server.home) {
            // Every lifestyle is marked inactive, so the query for the active one finds none.
            for (com.google.gson.JsonElement l : house.lifestyles) l.getAsJsonObject().addProperty("active", false);
        }

        requestSync(SYNC.sLifestyle, account);
        assertTrue(Host.runUntil(() -> server.requests.contains("GET server.example/login/api/v1/lifestyles/?active=true&fields=id"), 10000));
        // The request has been seen, but its reply may still be in handling; 500 ms lets it finish
        // before the preference is read.
        Host.run(500);
        assertFalse(PREFERENCES.INSTANCE.getString(app, account.name + "_LASTSYNCTIME", "").isEmpty());
    }

    /**
     * With the server in maintenance the lifestyle request fails, so the local active lifestyle
     * stays 1 and no sync time is written, though the server now has lifestyle 5 active.
     */
    @Test public void aFailedSyncChangesNothingAndRecordsNoSyncTime() throws Exception {
        Host.signIn("demo", "demo");
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Host.runWithServicesUntil(() -> SceneModel.getScene("2") != null, 20000));
        String user = AccountGeneral.getInstance(app).getCurrentUserId();
        Account account = AccountManager.get(app).getAccountsByType(BuildConfig.ACCOUNT_TYPE)[0];
        assertTrue(server.home.setLifestyle(server.home.houses.get(1), 5));
        server.maintenance = true;

        requestSync(SYNC.sLifestyle, account);
        assertTrue(Host.runUntil(() -> server.requests.contains("GET server.example/login/api/v1/lifestyles/?active=true&fields=id"), 10000));
        Host.run(500);
        assertEquals(1, LifestyleModel.getActiveLifestyleId(user));
        assertTrue(PREFERENCES.INSTANCE.getString(app, account.name + "_LASTSYNCTIME", "").isEmpty());
    }
}
