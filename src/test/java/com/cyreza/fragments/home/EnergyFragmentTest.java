package com.cyreza.fragments.home;

import android.webkit.WebView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.fragments.energy.EnergySubFragment;
import com.cyreza.fragments.energy.LiveEnergyFragment;
import com.cyreza.general.activities.EnergyActivity;
import com.cyreza.items.CardItemsTest;
import com.cyreza.lib.core.STATE;
import com.cyreza.host.Host;
import com.cyreza.standin.server.StandInServer;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Energy usage from the drawer, against the stand-in server's energy entries. */
@RunWith(RobolectricTestRunner.class)
public class EnergyFragmentTest {
    /**
     * Fresh per test; its request log shows which charts were fetched.
     */
    StandInServer server;

    @Before public void start() throws Exception { server = StandInServer.start(); }
    @After public void stop() { Host.end(); server.stop(); }

    static List<String> tabs(Fragment energy) {
        ViewPager pager = energy.getView().findViewById(R.id.pager);
        List<String> t = new ArrayList<>();
        // Empty until the pager has its adapter, so a caller can poll for the tabs.
        if (pager.getAdapter() == null) return t;
        for (int i = 0; i < pager.getAdapter().getCount(); i++) t.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        return t;
    }

    static EnergySubFragment page(Fragment energy, int type) {
        // Looks through the fragment's child fragments for the chart page with this "Type"
        // argument; answers null while that page is not made yet.
        for (Fragment f : energy.getChildFragmentManager().getFragments())
            if (f instanceof EnergySubFragment && f.getArguments() != null && f.getArguments().getInt("Type") == type)
                return (EnergySubFragment) f;
        return null;
    }

    static String shownPage(EnergySubFragment page) {
        // The chart is the first child of the page's container, a WebView.
        WebView web = (WebView) ((android.view.ViewGroup) page.getView().findViewById(com.cyreza.lib.core.R.id.container)).getChildAt(0);
        // The data from the last loadDataWithBaseURL call, or "" before any, so contains checks
        // can poll without a null check.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    int count(String part) {
        int n = 0;
        // Locked while reading, because the server's thread adds to the log as requests come in.
        synchronized (server.requests) {
            for (String r : server.requests) if (r.contains(part)) n++;
        }
        return n;
    }

    @Test public void drawerShowsEnergyKindsAndTheirCharts() {
        HomeActivity home = Host.signIn("demo", "demo");
        Fragment energy = LifestylesFragmentTest.openDrawer(home, com.cyreza.lib.core.R.string.bnx_electricity);
        assertTrue(energy instanceof EnergyFragment);
        assertTrue(Host.runUntil(() -> tabs(energy).size() > 0, 10000));
        // Six tabs in this order.
        assertEquals(List.of("Live energy", "Overview", "Electricity", "Gas", "Heating", "Water"), tabs(energy));

        // The page of type 3 is the electricity chart; the wait ends when its HTML has the element
        // with id "total".
        assertTrue(Host.runUntil(() -> page(energy, 3) != null && shownPage(page(energy, 3)).contains("id=\"total\""), 10000));
        EnergySubFragment electricity = page(energy, 3);
        // The day range is the first one asked for, with a lang parameter.
        assertTrue(count("/app/energy/graphs/electricity/full/?range=day&lang=") > 0);
        assertTrue(shownPage(electricity).contains("electricity day"));
        assertTrue(Host.runUntil(() -> shownPage(page(energy, 7)).contains("overview day"), 10000));
        assertTrue(Host.runUntil(() -> shownPage(page(energy, 4)).contains("gas day"), 10000));
        TextView date = electricity.getView().findViewById(R.id.energy_date);
        // The label of a fresh chart reads the "today" string.
        assertEquals(electricity.getString(R.string.today), date.getText().toString());

        // a step back shows yesterday's chart
        electricity.getView().findViewById(R.id.energy_button_left).performClick();
        assertEquals(electricity.getString(R.string.yesterday), date.getText().toString());
        java.util.Calendar y = java.util.Calendar.getInstance();
        y.add(java.util.Calendar.DAY_OF_MONTH, -1);
        // Yesterday's start as yyyyMMdd then 000000; Calendar months count from 0, hence the + 1,
        // so month index 0 prints as 01.
        String start = String.format("&startdate=%04d%02d%02d000000", y.get(java.util.Calendar.YEAR), y.get(java.util.Calendar.MONTH) + 1, y.get(java.util.Calendar.DAY_OF_MONTH));
        assertTrue(Host.runUntil(() -> count("/app/energy/graphs/electricity/full/?range=day") > 0 && count(start) > 0, 10000));

        // another range: the week
        electricity.onItemSelected(null, electricity.getView(), 1, 1);
        assertTrue(Host.runUntil(() -> count("/app/energy/graphs/electricity/full/?range=week") > 0, 10000));

        // "next" from this month stays on this month, in December too (it went to January of the next year)
        electricity.onItemSelected(null, electricity.getView(), 2, 2);
        electricity.getView().findViewById(R.id.energy_button_right).performClick();
        // "MMMM" is the full month name in the default locale, which the label shows for the
        // current month.
        assertEquals(new java.text.SimpleDateFormat("MMMM").format(new java.util.Date()), date.getText().toString());
    }

    /** Taps the dashboard's energy card; answers the screen it opens. */
    static EnergyActivity openEnergyCardScreen() {
        // Signs in and waits for the energy card before tapping it.
        HomeActivity home = Host.signIn("demo", "demo");
        assertTrue(Host.runUntil(() -> DashboardTest.cardTexts(home).contains("Energy cost overview"), 20000));
        CardItemsTest.tap(CardItemsTest.row(home.findViewById(R.id.recyclerview), "Energy cost overview"));
        // Answers the activity the tap started.
        return (EnergyActivity) Host.startNext(home);
    }

    /** The dashboard's energy card opens its screen, where "next" from this month stays on this month, in December too. */
    @Test public void energyCardScreenStopsAtThisMonth() {
        EnergyActivity screen = openEnergyCardScreen();
        // Position 2 picks the month range on this screen too.
        screen.onItemSelected(null, screen.findViewById(R.id.energy_date), 2, 2);
        screen.findViewById(R.id.energy_button_right).performClick();
        assertEquals(new java.text.SimpleDateFormat("MMMM").format(new java.util.Date()), ((TextView) screen.findViewById(R.id.energy_date)).getText().toString());
    }

    /** On the energy card's screen, "previous" by years stops at 2010, the first year with data. */
    @Test public void energyCardScreenStopsAtTheFirstYear() {
        EnergyActivity screen = openEnergyCardScreen();
        // Position 3 picks the year range.
        screen.onItemSelected(null, screen.findViewById(R.id.energy_date), 3, 3);
        // Two more steps back than years since 2010, so the stop is tested: 14 years after 2010
        // the loop clicks 16 times and the label must still read "2010".
        int back = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 2010 + 2;
        for (int i = 0; i < back; i++) screen.findViewById(R.id.energy_button_left).performClick();
        assertEquals("2010", ((TextView) screen.findViewById(R.id.energy_date)).getText().toString());
    }

    /** The main meter's live property (display type 18) fills the live tab; heating and water have their own charts. */
    @Test public void liveHeatingAndWaterTabs() {
        HomeActivity home = Host.signIn("demo", "demo");
        Fragment energy = LifestylesFragmentTest.openDrawer(home, com.cyreza.lib.core.R.string.bnx_electricity);
        assertTrue(Host.runUntil(() -> tabs(energy).size() > 0, 10000));
        LiveEnergyFragment live = null;
        // The live tab is found by its class among the child fragments.
        for (Fragment f : energy.getChildFragmentManager().getFragments()) if (f instanceof LiveEnergyFragment) live = (LiveEnergyFragment) f;
        TextView using = live.getView().findViewById(R.id.live_returning_value);
        TextView title = live.getView().findViewById(R.id.live_returning_title);
        // Polls until the live value reads 532 W, which the title calls consuming.
        assertTrue(Host.runUntil(() -> using.getText().toString().equals("532 W"), 10000));
        assertEquals(live.getString(R.string.consuming), title.getText().toString());

        // Type 12 is the heat chart and type 5 the water chart, by the pages' HTML and the
        // requests.
        assertTrue(Host.runUntil(() -> page(energy, 12) != null && shownPage(page(energy, 12)).contains("heat day"), 10000));
        assertTrue(count("/app/energy/graphs/heat/full/?range=day&lang=") > 0);
        assertTrue(Host.runUntil(() -> page(energy, 5) != null && shownPage(page(energy, 5)).contains("water day"), 10000));

        // three days back the heat meter has no entries: the server answers 500 and the page shows its error state
        EnergySubFragment heating = page(energy, 12);
        for (int i = 0; i < 3; i++) heating.getView().findViewById(R.id.energy_button_left).performClick();
        // The page's state turns to ERROR after the failed request.
        assertTrue(Host.runUntil(() -> heating.getState() == STATE.ERROR, 10000));
    }
}
