package com.cyreza.local;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.activeandroid.query.Select;
import com.cyreza.fragments.home.DashboardTest;
import com.cyreza.fragments.home.ProductsFragment;
import com.cyreza.fragments.home.ProductsTest;
import com.cyreza.fragments.settings.SettingsTest;
import com.cyreza.fragments.settings.SubSettingsFragment;
import com.cyreza.host.Host;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.models.GlobalModel;
import com.cyreza.lib.models.PropertyModel;
import com.cyreza.lib.LOCAL;
import com.cyreza.lib.core.PREFERENCES;
import com.cyreza.standin.server.Home;
import com.cyreza.standin.server.StandInServer;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Local mode through the gateway stand-in: streamed values, controls, falling back to the cloud, WifiChecker. */
@RunWith(RobolectricTestRunner.class)
public class LocalModeTest {
    StandInServer server;
    Home.House house;

    @Before public void start() throws Exception {
        server = StandInServer.start();
        house = server.home.houses.get(1);
        // a fresh process: nothing local yet
        LOCAL.localConnThread = null;
        LOCAL.zwaveSubscribed = LOCAL.p1Subscribed = LOCAL.isStarting = false;
        LOCAL.gatewayIsLocal = true;
        LOCAL.localSerial = LOCAL.localGatewayIp = null;
        LocalModeService.userID = null;
        WifiChecker.state = null;
        com.cyreza.general.objects.Refresher.initializing = false;
        com.cyreza.general.objects.Refresher.booting = false;
    }

    @After public void stop() {
        Host.end();
        // the gateway ends its streams first: the JDK's HTTP stream cannot be closed while a read waits on it
        server.stop();
        Host.runUntil(() -> !LOCAL.isRunning(), 5000);
        LOCAL.killLocal();
    }

    /**
     * Signs in; once a refresh has brought the gateway's address, the user turns local mode on in the settings, and
     * local mode subscribes at the gateway.
     */
    HomeActivity openLocal() {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = Host.signIn("demo", "demo");
        assertTrue(Host.runUntil(() -> DashboardTest.cardTexts(home).contains("9 Products"), 20000));
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        long user = AccountGeneral.getInstance(app).getCurrentUser().getId();
        assertTrue(Host.runWithServicesUntil(() -> GlobalModel.getGlobalModel(user) != null, 20000));
        assertEquals("gateway.home.example", GlobalModel.getGlobalModel(user).local_ip);

        SubSettingsFragment settings = SettingsTest.child(SettingsTest.openSettings(home, 0), SubSettingsFragment.class);
        settings.findPreference("local_mode_preference").performClick();
        assertTrue(LOCAL.localModePref(app));
        assertTrue(Host.runWithServicesUntil(() -> LOCAL.isRunning() && LOCAL.isSubscribed(), 20000));
        return home;
    }

    static SwitchCompat switchOf(View v) {
        if (v instanceof SwitchCompat) return (SwitchCompat) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SwitchCompat s = switchOf(((ViewGroup) v).getChildAt(i));
                if (s != null) return s;
            }
        return null;
    }

    static SwitchCompat coffee(RecyclerView list) {
        return switchOf(ProductsTest.row(list, "Coffee machine"));
    }

    static String coffeeValue() {
        return new Select().from(PropertyModel.class).where("Property_id = ?", 1201).<PropertyModel>executeSingle().value;
    }

    @Test public void localModeStreamsValuesTakesControlsAndFallsBackToTheCloud() {
        HomeActivity home = openLocal();
        assertTrue(server.gateway.commands.contains("gateway.home.example <bnx v=\"2\"><controller><subscribe protocol=\"zwave\" /></controller></bnx>"));
        RecyclerView list = ProductsTest.openProducts(home, 20);
        assertEquals(home.getString(R.string.local), String.valueOf(home.getSupportActionBar().getSubtitle()));

        // the coffee machine is switched on at the device: the gateway streams it, the database and the list show it
        JsonObject device = house.device(12);
        server.home.setValue(house, device, server.home.propertyByName(device, "switch"), "255", "device");
        assertTrue(Host.runUntil(() -> "255".equals(coffeeValue()), 10000));
        assertTrue(Host.runUntil(() -> coffee(list).isChecked(), 10000));

        // switched off on the screen: the command goes to the gateway
        coffee(list).performClick();
        assertTrue(Host.runUntil(() -> server.gateway.commands.stream().anyMatch(c -> c.contains("<device protocol=\"zwave\" id=\"3\"><set")), 10000));
        assertEquals("0", server.home.propertyByName(device, "switch").get("value").getAsString());
        assertEquals("local:12/switch/0", server.home.lastControl);

        // the gateway goes away: local mode ends and the next control goes to the cloud
        server.gateway.closeStreams();
        assertTrue(Host.runUntil(() -> !LOCAL.isRunning(), 10000));
        assertTrue(Host.runUntil(() -> coffee(list).isEnabled() && !coffee(list).isChecked(), 10000));
        coffee(list).performClick();
        assertTrue(Host.runUntil(() -> "cloud:12/switch/255".equals(server.home.lastControl), 10000));
    }

    static long probes(StandInServer server) {
        synchronized (server.gateway.commands) {
            return server.gateway.commands.stream().filter(c -> c.contains("<zwave><deviceinfo id=\"0\"")).count();
        }
    }

    /**
     * The gateway ends the event stream; at the next refresh local mode's keep-alive probe is answered Error by the
     * gateway, which holds no subscription any more, and the app opens the stream again and subscribes on it.
     */
    @Test public void aKeepAliveAnsweredErrorReopensTheStream() {
        HomeActivity home = openLocal();
        ProductsTest.openProducts(home, 20);
        server.gateway.closeStreams();
        assertTrue(Host.runUntil(() -> !LOCAL.isRunning() && server.gateway.streams.isEmpty(), 10000));
        // the ended stream leaves the subscribed flags set: only the probe's answer tells the app it is gone
        assertTrue(LOCAL.isSubscribed());
        long before = probes(server);

        // the user pulls the product list down
        ((ProductsFragment) home.getSupportFragmentManager().findFragmentByTag(ProductsFragment.TAG)).onRefresh();
        boolean reopened = Host.runWithServicesUntil(() -> LOCAL.isRunning()
                && server.gateway.streams.stream().anyMatch(s -> s.protocols.contains("zwave") && s.protocols.contains("p1")), 20000);
        assertTrue(String.valueOf(server.gateway.commands), reopened);
        assertTrue(probes(server) > before);
    }

    /** The user turns local mode off again: its service ends, and with it the keep-alive's schedule and threads. */
    @Test public void turningLocalModeOffEndsItsKeepAlive() {
        HomeActivity home = openLocal();
        LocalModeService service = Host.startService(LocalModeService.class);
        // the gateway ends its stream first, as in stop(): the JDK's HTTP stream cannot be closed while a read waits on it
        server.gateway.closeStreams();
        assertTrue(Host.runUntil(() -> !LOCAL.isRunning(), 10000));
        SubSettingsFragment settings = SettingsTest.child(SettingsTest.openSettings(home, 0), SubSettingsFragment.class);
        settings.findPreference("local_mode_preference").performClick();
        assertFalse(LOCAL.localModePref(RuntimeEnvironment.getApplication()));
        assertTrue(Host.runWithServicesUntil(() -> Host.startService(LocalModeService.class) == null, 10000));
        assertTrue(service.scheduler.isShutdown());
    }

    /** The phone's connection as the system reports it: -1 none, else the connected type (mobile or Wi-Fi). */
    static void connect(int type) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = null;
        for (int t : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            boolean on = t == type;
            NetworkInfo info = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    t, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            shadowOf(cm).setNetworkInfo(t, info);
            if (on) active = info;
        }
        shadowOf(cm).setActiveNetworkInfo(active);
        shadowOf(cm).setDefaultNetworkActive(active != null);
        if (active != null) {
            NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
            shadowOf(caps).addTransportType(type == ConnectivityManager.TYPE_WIFI ? NetworkCapabilities.TRANSPORT_WIFI : NetworkCapabilities.TRANSPORT_CELLULAR);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * With local mode on, a phone that drops its connection and comes back on Wi-Fi while local mode is
     * starting gets the ConnectivityRestoredEvent from WifiChecker, which takes the dashboard out of "no internet".
     */
    @Test public void connectivityRestoredOnWifiClearsTheDashboardsNoInternet() {
        PREFERENCES.INSTANCE.setBoolean(RuntimeEnvironment.getApplication(), "local_mode_preference", true);
        HomeActivity home = Host.signIn("demo", "demo");
        assertTrue(Host.runUntil(() -> DashboardTest.cardTexts(home).contains("9 Products"), 20000));

        // offline: WifiChecker ends local mode and asks for a refresh, which finds no internet
        connect(-1);
        assertTrue(Host.runWithServicesUntil(() -> shown(home, R.id.no_internet), 10000));
        // on Wi-Fi: local mode is looked for again (starting); then the connection drops and comes back
        connect(ConnectivityManager.TYPE_WIFI);
        assertTrue(LOCAL.isStarting);
        connect(-1);
        Host.run(1500);
        assertTrue(shown(home, R.id.no_internet));
        connect(ConnectivityManager.TYPE_WIFI);
        assertTrue(shown(home, R.id.ptr_layout));
        assertFalse(shown(home, R.id.no_internet));
    }

    static boolean shown(HomeActivity home, int id) {
        View v = home.findViewById(id);
        return v != null && v.getVisibility() == View.VISIBLE;
    }
}
