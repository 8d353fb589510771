package com.cyreza.general.objects;

import android.app.Application;
import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.host.Host;
import com.cyreza.lib.core.PREFERENCES;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.standin.server.StandInServer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.cyreza.fragments.home.DashboardTest.cardTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The periodic foreground refresh by the Refresher's timer, and the refresh of one product. */
@RunWith(RobolectricTestRunner.class)
public class PeriodicRefreshTest {
    StandInServer server;
    Application app;

    @Before public void start() throws Exception {
        server = StandInServer.start();
        // Static flags left set by an earlier test in this JVM would block a new refresh.
        Refresher.initializing = false;
        Refresher.booting = false;
        app = RuntimeEnvironment.getApplication();
    }

    @After public void stop() { Host.end(); server.stop(); }

    /** The Refresher's timer with a clock where a minute lasts 100 ms; it keeps what it was asked. */
    static class FastClock extends ScheduledThreadPoolExecutor {
        /**
         * Each call is kept as text, which the tests compare with exact strings.
         */
        final List<String> asked = new ArrayList<>();

        /**
         * Two core threads for the scheduled tasks.
         */
        FastClock() { super(2); }

        @Override public ScheduledFuture<?> scheduleAtFixedRate(Runnable r, long delay, long period, TimeUnit unit) {
            asked.add("every " + period + " " + unit + " after " + delay);
            // Worked: 2 MINUTES is 120000 ms, / 600 = 200 ms per run; a delay of 0 stays 0.
            return super.scheduleAtFixedRate(r, unit.toMillis(delay) / 600, unit.toMillis(period) / 600, TimeUnit.MILLISECONDS);
        }

        @Override public ScheduledFuture<?> schedule(Runnable r, long delay, TimeUnit unit) {
            asked.add("once after " + delay + " " + unit);
            // One-shot work is scaled the same way: 0 minutes stays 0 ms.
            return super.schedule(r, unit.toMillis(delay) / 600, TimeUnit.MILLISECONDS);
        }
    }

    long feeds() {
        // Counts exact matches only, so a request with a query, such as one product's fetch, is
        // not counted.
        return server.requests.stream().filter("GET server.example/login/app/data/"::equals).count();
    }

    HomeActivity home() {
        HomeActivity home = Host.signIn("jan@example.com", "jan-pass");
        // Waits for a card built from the feed, so the first load is over before any counting.
        assertTrue(Host.runUntil(() -> cardTexts(home).contains("Energy cost overview"), 20000));
        return home;
    }

    /** Refreshes from the dashboard's menu, as a user does; the Refresher then runs its timer on the fast clock. */
    FastClock refreshOnFastClock(HomeActivity home) {
        long before = feeds();
        // The first press starts the Refresher as a service, with its own scheduler.
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        // Runs the service starts the app asked for and returns the running Refresher.
        Refresher refresher = Host.startService(Refresher.class);
        // Proof the first press fetched before the scheduler is swapped.
        assertTrue(Host.runUntil(() -> feeds() > before, 5000));
        FastClock clock = new FastClock();
        // Stopped so the scheduler being replaced runs no further fetches next to the fast clock.
        refresher.scheduler.shutdownNow();
        refresher.scheduler = clock;
        // The second press makes the Refresher schedule again, now on the fast clock;
        // startServices delivers that start.
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        Host.startServices();
        return clock;
    }

    @Test public void timerRefreshesTheFeedAgainAndAgainWhileTheHomeIsShown() {
        HomeActivity home = home();
        PREFERENCES.INSTANCE.setInt(app, "refresh_timer", 2);
        long before = feeds();
        FastClock clock = refreshOnFastClock(home);
        // A refresh_timer of 2 led to a fixed-rate schedule of two minutes with no initial delay.
        assertEquals(List.of("every 2 MINUTES after 0"), clock.asked);
        // A name changed on the server, which only a later fetch can bring in.
        server.home.houses.get(1).device(11).addProperty("name", "Reading lamp");
        // one refresh for each press, then the timer's
        assertTrue(Host.runUntil(() -> feeds() >= before + 5, 10000));
        // The timer's fetches store the new name in the device model.
        assertTrue(Host.runUntil(() -> "Reading lamp".equals(DeviceModel.get(11).name), 5000));
    }

    @Test public void timerOffRefreshesOnceOnly() {
        HomeActivity home = home();
        PREFERENCES.INSTANCE.setInt(app, "refresh_timer", 0);
        long before = feeds();
        FastClock clock = refreshOnFastClock(home);
        // With the timer off, a single run is scheduled.
        assertEquals(List.of("once after 0 MINUTES"), clock.asked);
        // One fetch for each of the two presses.
        assertTrue(Host.runUntil(() -> feeds() == before + 2, 5000));
        // 1500 ms is 15 minutes on the fast clock, time for a repeating timer to fire.
        Host.run(1500);
        assertEquals(before + 2, feeds());
    }

    @Test public void refreshingOneProductFetchesOnlyThatProductAndStoresItsNewValues() {
        HomeActivity home = Host.signIn("jan@example.com", "jan-pass");
        androidx.recyclerview.widget.RecyclerView list = com.cyreza.fragments.home.ProductsTest.openProducts(home, 20);
        com.cyreza.fragments.home.ProductsTest.row(list, "Coffee machine").performClick();
        android.app.Activity product = Host.startNext(home);
        // Lets the product screen load before the server's data is changed.
        Host.run(500);
        // One property of device 12 and one of device 11 change on the server.
        server.home.houses.get(1).property(1202).addProperty("value", "15.5");
        server.home.houses.get(1).property(1101).addProperty("value", "40");
        shadowOf(product).clickMenuItem(R.id.action_refresh);
        assertTrue(Host.runUntil(() -> "15.5".equals(DeviceModel.get(12).getPropertyById(1202).value), 10000));
        // The fetch named only device 12 in its query.
        assertTrue(server.requests.contains("GET server.example/login/app/data/devices/?device_pk=12"));
        // Device 11's stored value stays as it was, since it was not fetched.
        assertEquals("0", DeviceModel.get(11).getPropertyById(1101).value);
    }
}
