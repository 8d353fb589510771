package com.cyreza.items;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.fragments.home.DashboardTest;
import com.cyreza.fragments.home.ProductsTest;
import com.cyreza.general.activities.NativeCardActivity;
import com.cyreza.general.activities.ProductActivity;
import com.cyreza.general.objects.Refresher;
import com.cyreza.host.Host;
import com.cyreza.lib.models.PropertyModel;
import com.cyreza.standin.server.StandInServer;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Switching and setting a product's property from a card, the product list and the product screen, through the cloud. */
@RunWith(RobolectricTestRunner.class)
public class ControlTest {
    StandInServer server;

    @Before public void start() throws Exception { server = StandInServer.start(); }
    @After public void stop() { Host.end(); server.stop(); }

    /** The innermost view under root that shows this text and holds a view with this id. */
    static View rowWith(View root, String text, int id) {
        // Children are searched before their parent, so the deepest group that shows the text and
        // holds the id wins. A list of rows therefore yields the single row, not the whole list.
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = rowWith(g.getChildAt(i), text, id);
                if (found != null) return found;
            }
            // Only groups can match; the text test uses ProductsTest.texts over the group's
            // subtree.
            if (root.findViewById(id) != null && ProductsTest.texts(root, new ArrayList<>()).contains(text)) return root;
        }
        return null;
    }

    static String value(int propertyId) {
        // Reads the stored value afresh on each call, so polling lambdas see updates made in the
        // background.
        return PropertyModel.get(propertyId).value;
    }

    static ProductActivity openProduct(HomeActivity home, String name) {
        RecyclerView list = ProductsTest.openProducts(home, 20);
        ProductsTest.row(list, name).performClick();
        // Clicking a product row starts its screen, which is taken as a ProductActivity.
        return (ProductActivity) Host.startNext(home);
    }

    static RecyclerView properties(ProductActivity product, int count) {
        // The property list is the RecyclerView inside the screen's pager.
        RecyclerView props = product.<ViewPager>findViewById(R.id.pager).findViewById(R.id.recyclerview);
        // Waits up to 10 s until at least count properties are listed, then lets them bind.
        assertTrue(Host.runUntil(() -> props.getAdapter() != null && props.getAdapter().getItemCount() >= count, 10000));
        Host.advance(300);
        return props;
    }

    @Test public void theSwitchOnTheProductsCardSwitchesTheProduct() {
        HomeActivity home = Host.signIn("demo", "demo");
        assertTrue(Host.runUntil(() -> DashboardTest.cardTexts(home).contains("9 Products"), 20000));
        RecyclerView cards = home.findViewById(R.id.recyclerview);
        for (int i = 0; i < cards.getChildCount(); i++)
            if (ProductsTest.texts(cards.getChildAt(i), new ArrayList<>()).contains("9 Products")) cards.getChildAt(i).performClick();
        Activity card = Host.startNext(home);
        assertTrue(card instanceof NativeCardActivity);
        View decor = card.getWindow().getDecorView();
        assertTrue(Host.runUntil(() -> rowWith(decor, "Coffee machine", R.id.item_switch) != null, 10000));
        SwitchCompat coffee = rowWith(decor, "Coffee machine", R.id.item_switch).findViewById(R.id.item_switch);
        // The coffee machine starts switched off.
        assertFalse(coffee.isChecked());

        coffee.performClick();
        assertTrue(Host.runUntil(() -> "255".equals(value(1201)), 10000));
        assertEquals("cloud:12/switch/255", server.home.lastControl);
        assertTrue(coffee.isChecked());
        // After the round trip, the switch stays on and is enabled again.
        assertTrue(coffee.isEnabled());

        PropertyModel stored = PropertyModel.get(1201);
        // Overwrites the stored value with "0", so only a fresh fetch from the server can bring
        // back "255".
        stored.value = "0";
        stored.save();
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        // The refresh menu entry starts the Refresher service, which the host then runs.
        assertNotNull(Host.startService(Refresher.class));
        assertTrue(Host.runUntil(() -> "255".equals(value(1201)), 20000));
        // The data request is seen exactly twice, so the refresh fetched again.
        assertEquals(2, server.requests.stream().filter("GET server.example/login/app/data/"::equals).count());
    }

    @Test public void draggingTheDimmerInTheProductListSetsItsLevel() {
        HomeActivity home = Host.signIn("demo", "demo");
        RecyclerView list = ProductsTest.openProducts(home, 20);
        SeekBar level = ProductsTest.row(list, "Lamp living room").findViewById(R.id.item_seekbar);
        // The drag is driven through the seek bar's own listener: start tracking, move, stop.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(level).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(level);
        level.setProgress(6);
        drag.onStopTrackingTouch(level);
        assertTrue(Host.runUntil(() -> "60".equals(value(1101)), 10000));
        // Progress 6 becomes the level 60, both stored and sent.
        assertEquals("cloud:11/level/60", server.home.lastControl);
    }

    @Test public void aDragBackToTheStartSendsNothing() {
        HomeActivity home = Host.signIn("demo", "demo");
        RecyclerView list = ProductsTest.openProducts(home, 20);
        SeekBar level = ProductsTest.row(list, "Lamp living room").findViewById(R.id.item_seekbar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(level).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(level);
        // The bar moves to 4 and back to 0 before release, and after 1 s the server has recorded
        // no control.
        level.setProgress(4);
        level.setProgress(0);
        drag.onStopTrackingTouch(level);
        Host.run(1000);
        assertNull(server.home.lastControl);
    }

    @Test public void theSwitchOnTheProductScreenSwitchesTheProduct() {
        HomeActivity home = Host.signIn("demo", "demo");
        ProductActivity product = openProduct(home, "Coffee machine");
        SwitchCompat power = ProductsTest.row(properties(product, 3), "Switch").findViewById(R.id.item_switch);
        power.performClick();
        assertTrue(Host.runUntil(() -> "255".equals(value(1201)), 10000));
        assertEquals("cloud:12/switch/255", server.home.lastControl);
        assertTrue(power.isChecked());
        assertTrue(power.isEnabled());
    }

    @Test public void aFailedControlOnTheProductScreenSaysSoAndTurnsTheSwitchBack() {
        HomeActivity home = Host.signIn("demo", "demo");
        ProductActivity product = openProduct(home, "Coffee machine");
        SwitchCompat power = ProductsTest.row(properties(product, 3), "Switch").findViewById(R.id.item_switch);
        // With maintenance set, the server fails the control request.
        server.maintenance = true;
        power.performClick();
        assertTrue(Host.runUntil(() -> ProductsTest.texts(product.findViewById(R.id.messageHolder), new ArrayList<>()).contains("Coffee machine error."), 10000));
        Host.run(100);
        // The switch turns back off and is enabled again, the stored value stays "0", and the
        // server recorded nothing.
        assertFalse(power.isChecked());
        assertTrue(power.isEnabled());
        assertEquals("0", value(1201));
        assertNull(server.home.lastControl);
    }

    @Test public void aFailedControlInTheListTurnsTheSwitchBack() {
        HomeActivity home = Host.signIn("demo", "demo");
        RecyclerView list = ProductsTest.openProducts(home, 20);
        SwitchCompat coffee = ProductsTest.row(list, "Coffee machine").findViewById(R.id.item_switch);
        server.maintenance = true;
        coffee.performClick();
        // Polls up to 15 s for the switch to turn back off and be enabled.
        assertTrue(Host.runUntil(() -> !coffee.isChecked() && coffee.isEnabled(), 15000));
        assertEquals("0", value(1201));
    }

    /** With the phone set to Persian, whose digits are not ASCII, the switch in the product list still reaches the product. */
    @Test public void theSwitchInTheProductListWorksInAPersianLocale() {
        HomeActivity home = Host.signIn("demo", "demo");
        RecyclerView list = ProductsTest.openProducts(home, 20);
        SwitchCompat coffee = ProductsTest.row(list, "Coffee machine").findViewById(R.id.item_switch);
        switchOnInPersian(coffee);
    }

    /** Clicks the switch with the phone set to Persian, whose digits are not ASCII; the product is switched on. */
    void switchOnInPersian(SwitchCompat toggle) {
        // The default locale is saved and restored in finally, so a failing assertion does not
        // leave Persian set for later tests.
        java.util.Locale before = java.util.Locale.getDefault();
        java.util.Locale.setDefault(new java.util.Locale("fa", "IR"));
        try {
            toggle.performClick();
            assertTrue(Host.runUntil(() -> "255".equals(value(1201)), 10000));
        } finally {
            java.util.Locale.setDefault(before);
        }
        // Checked after the locale is restored: the control sent is the same as under the default
        // locale.
        assertEquals("cloud:12/switch/255", server.home.lastControl);
    }

    /** The same for the switch on the product screen. */
    @Test public void theProductScreenControlsWorkInAPersianLocale() {
        HomeActivity home = Host.signIn("demo", "demo");
        ProductActivity product = openProduct(home, "Coffee machine");
        SwitchCompat power = ProductsTest.row(properties(product, 3), "Switch").findViewById(R.id.item_switch);
        switchOnInPersian(power);
    }

    /** A pick from the spinner's dropdown, with Robolectric's extra direct callback of setSelection(int) switched off as on a device. */
    @Test public void pickingUnlockedInTheProductListUnlocksTheDoor() {
        HomeActivity home = Host.signIn("demo", "demo");
        RecyclerView list = ProductsTest.openProducts(home, 20);
        Spinner lock = ProductsTest.row(list, "Back door lock").findViewById(R.id.item_spinner);
        // The lock starts at position 1 of its spinner.
        assertEquals(1, lock.getSelectedItemPosition());
        // The system property is cleared in finally, so later tests keep Robolectric's usual
        // spinner behaviour.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            lock.performClick();
            ProductsTest.advance(300);
            // The dropdown's entries are in a ListView inside the latest popup window's content.
            ListView dropdown = dropdownList(shadowOf(home.getApplication()).getLatestPopupWindow().getContentView());
            dropdown.performItemClick(dropdown.getChildAt(0), 0, dropdown.getItemIdAtPosition(0));
            assertTrue(Host.runUntil(() -> "0".equals(value(1901)), 10000));
            // Runs a further second, so a repeated send would show in the counts below.
            Host.run(1000);
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
        assertEquals("cloud:19/lock/0", server.home.lastControl);
        // Exactly one send request, so the pick is not sent twice.
        assertEquals(1, server.requests.stream().filter(r -> r.contains("peripheral/send/")).count());
        assertEquals(0, lock.getSelectedItemPosition());
    }

    /**
     * Depth-first search returning the first ListView at or under v, or null.
     */
    static ListView dropdownList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = dropdownList(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
