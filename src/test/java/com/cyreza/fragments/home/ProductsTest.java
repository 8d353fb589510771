package com.cyreza.fragments.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.host.Host;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.standin.server.StandInServer;
import android.os.Looper;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** The product list from the drawer, and its search. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {
    /**
     * Fresh per test.
     */
    StandInServer server;

    @Before public void start() throws Exception { server = StandInServer.start(); }
    @After public void stop() { Host.end(); server.stop(); }

    /** Opens the drawer's "products" entry as a user taps it, and waits for the list. */
    public static RecyclerView openProducts(HomeActivity home, int lastDevice) {
        // Waits for the product with this id, the last to be stored, so the list opens with all
        // products.
        assertTrue(Host.runUntil(() -> DeviceModel.get(lastDevice) != null, 20000));
        advance(500);
        // Looks up the products row by its icon string.
        int position = home.mNavigationDrawerFragment.getPositionForIcon(com.cyreza.lib.core.R.string.bnx_products);
        ListView drawer = home.findViewById(R.id.navigation_drawer).findViewById(R.id.list);
        drawer.performItemClick(drawer.getChildAt(position), position, position);
        advance(300);
        // Waits for the products fragment under its tag.
        assertTrue(Host.runUntil(() -> home.getSupportFragmentManager().findFragmentByTag(ProductsFragment.TAG) != null, 5000));
        RecyclerView list = home.findViewById(R.id.recyclerview);
        // A list that has an adapter and at least one item.
        assertTrue(Host.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 20000));
        advance(300);
        return list;
    }

    public static List<String> texts(View v, List<String> out) {
        // Only visible TextViews count, so hidden labels do not match.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** Lets the main looper's clock move on, so delayed posts and layout passes run. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The list row that shows this text, scrolled into view; null when no row shows it. */
    public static View find(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A row gets a view holder only once it is in view, so each position is scrolled to
            // before it is read.
            list.scrollToPosition(i);
            // Lets the scroll and layout run.
            advance(20);
            // Null when the position is still not laid out; the loop then goes on to the next.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && texts(holder.itemView, new ArrayList<>()).contains(text)) return holder.itemView;
        }
        return null;
    }

    public static View row(RecyclerView list, String text) {
        View row = find(list, text);
        // The error lists the texts in view, the list's size and its item count, to show why the
        // row was not found.
        if (row == null) throw new AssertionError(text + " not in " + texts(list, new ArrayList<>()) + " shown " + list.isShown()
                + " " + list.getWidth() + "x" + list.getHeight() + " count " + list.getAdapter().getItemCount());
        return row;
    }

    @Test public void theDrawerOpensTheProductListAndSearchNarrowsIt() {
        HomeActivity home = Host.signIn("demo", "demo");
        // Product id 20 is the last one stored for the demo home.
        RecyclerView list = openProducts(home, 20);
        assertNotNull(find(list, "Lamp living room"));
        assertNotNull(find(list, "Coffee machine"));
        // Kept to check that clearing the search brings all products back.
        int all = list.getAdapter().getItemCount();

        SearchView search = (SearchView) home.toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // The query is set without submitting; the filter runs as the text changes.
        search.setQuery("coffee", false);
        // The filter's result lands after the looper runs.
        advance(300);
        // "coffee" matches one product, with case ignored.
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(find(list, "Coffee machine"));
        search.setQuery("", false);
        advance(300);
        assertEquals(all, list.getAdapter().getItemCount());
    }
}
