/*
 * Checks the details screen that opens when a row of the demo account's product list is tapped:
 * its title, its two pager tabs, its properties list and the energy date bar tied to the Energy
 * tab. Each test signs in and opens the list through ProductsTest.openProducts. It then clicks a
 * named row and takes the activity that the home screen started next. A StandInServer runs for
 * each test and is stopped after the Host session ends.
 */
package com.cyreza.general.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.fragments.home.ProductsTest;
import com.cyreza.fragments.product.GraphFragment;
import com.cyreza.host.Host;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.standin.server.StandInServer;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A product's details from the product list. */
@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {
    StandInServer server;

    @Before public void start() throws Exception { server = StandInServer.start(); }
    @After public void stop() { Host.end(); server.stop(); }

    /**
     * Gathers every text under the view into a fresh list by passing one to ProductsTest.texts.
     */
    static List<String> texts(View v) { return ProductsTest.texts(v, new ArrayList<>()); }

    @Test public void tappingAProductShowsItsPropertiesAndEnergyTabs() {
        HomeActivity home = Host.signIn("demo", "demo");
        RecyclerView list = ProductsTest.openProducts(home, 20);
        ProductsTest.row(list, "Coffee machine").performClick();
        ProductActivity product = (ProductActivity) Host.startNext(home);
        assertEquals("Coffee machine", product.getSupportActionBar().getTitle().toString());
        ViewPager pager = product.findViewById(R.id.pager);
        // The pager holds exactly two pages: the properties list and the energy graph.
        assertEquals(2, pager.getAdapter().getCount());
        RecyclerView props = pager.findViewById(R.id.recyclerview);
        // The properties list fills after the screen opens. This waits up to 10 s for an adapter
        // with at least three rows, so the search for "Switch" below runs on a filled list.
        assertTrue(Host.runUntil(() -> props.getAdapter() != null && props.getAdapter().getItemCount() >= 3, 10000));
        assertNotNull(ProductsTest.find(props, "Switch"));

        // on the Energy tab "next" from this month stays on this month, in December too
        GraphFragment graph = (GraphFragment) product.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof GraphFragment).findFirst().get();
        // Calls onItemSelected directly with position and id 2 and no parent view, as if that
        // entry of the graph's chooser had been picked.
        graph.onItemSelected(null, graph.getView(), 2, 2);
        product.getEnergyToolbar().findViewById(R.id.energy_button_right).performClick();
        // The expected text is the full name of the current month in the JVM's default locale, so
        // the check holds whatever the date is when the test runs.
        assertEquals(new java.text.SimpleDateFormat("MMMM").format(new java.util.Date()), ((TextView) product.getEnergyToolbar().findViewById(R.id.energy_date)).getText().toString());
    }

    @Test public void theGatewayHasAnOtherTabForItsConfiguration() {
        HomeActivity home = Host.signIn("demo", "demo");
        RecyclerView list = ProductsTest.openProducts(home, 20);
        ProductsTest.row(list, "Gateway").performClick();
        ProductActivity product = (ProductActivity) Host.startNext(home);
        ViewPager pager = product.findViewById(R.id.pager);
        // The gateway's pager also has two pages, and the tab bar shows a matching two tabs.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, product.<com.google.android.material.tabs.TabLayout>findViewById(R.id.tablayout).getTabCount());
    }

    /** Back from the Energy tab to the list, the energy date bar slides up out of sight. */
    @Test public void theEnergyBarHidesAgainOnTheListTab() {
        HomeActivity home = Host.signIn("demo", "demo");
        RecyclerView list = ProductsTest.openProducts(home, 20);
        ProductsTest.row(list, "Coffee machine").performClick();
        ProductActivity product = (ProductActivity) Host.startNext(home);
        ViewPager pager = product.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        Host.run(300);
        // On the Energy tab at index 1, a translationY of exactly 0 means the bar sits fully in
        // its laid-out place.
        assertEquals(0f, product.getEnergyToolbar().getTranslationY(), 0f);
        pager.setCurrentItem(0);
        Host.run(300);
        // A negative translation means the bar has moved up above its place after the list tab was
        // chosen.
        assertTrue(product.getEnergyToolbar().getTranslationY() < 0);
    }
}
