package com.cyreza.items;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.activeandroid.query.Select;
import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.fragments.home.ProductsTest;
import com.cyreza.host.Host;
import com.cyreza.lib.models.CardModel;
import com.cyreza.lib.models.DeviceBridgeModel;
import com.cyreza.standin.server.StandInServer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.cyreza.fragments.home.DashboardTest.cardTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reordering the items inside a card; putting products on cards, taking them off, changing the shown property. */
@RunWith(RobolectricTestRunner.class)
public class CardItemsTest {
    StandInServer server;

    @Before public void start() throws Exception { server = StandInServer.start(); }
    /**
     * The host is ended before the server is stopped.
     */
    @After public void stop() { Host.end(); server.stop(); }

    /**
     * Advances the main looper's clock by millis and runs the tasks due in that span, so layouts,
     * delayed callbacks and the long-press timer fire between gesture steps.
     */
    static void frames(long millis) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Where the view's middle is in its window. */
    static float[] middle(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // For example, a view at window position (100, 40) sized 200 by 60 gives the middle (200,
        // 70).
        return new float[]{at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f};
    }

    /**
     * A spot of the view a finger can press so that the view itself gets the touch: on no clickable child, under no
     * other view (the dashboard's floating button), and away from the window's left edge, where the navigation drawer
     * takes a touch that rests there.
     */
    static float[] freeSpot(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The edge is 24 dp in pixels: at density 2 it is 48 px, so spots with x below 48 are
        // skipped.
        float edge = 24 * v.getResources().getDisplayMetrics().density;
        // The scan runs from the vertical middle downward in 2 px steps, and in each row from the
        // right edge leftward. It returns the first point where hit on the root view resolves to v
        // itself; a 100 px tall view tries dy 50, 52 and so on up to 98.
        for (int dy = v.getHeight() / 2; dy < v.getHeight(); dy += 2)
            for (int dx = v.getWidth() - 1; dx >= 0; dx -= 2)
                if (at[0] + dx >= edge && hit(v.getRootView(), at[0] + dx, at[1] + dy) == v) return new float[]{at[0] + dx, at[1] + dy};
        // Reached when every scanned point is covered by a clickable child or another view, or
        // lies left of the edge.
        throw new AssertionError("no free spot on " + v);
    }

    /** The view that takes a touch at (x, y) of the given view: its deepest clickable child there, else itself. */
    static View hit(View v, float x, float y) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are tried from last to first because later children are drawn over earlier
            // ones.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View c = g.getChildAt(i);
                if (c.getVisibility() != View.VISIBLE || x < c.getLeft() || x >= c.getRight() || y < c.getTop() || y >= c.getBottom()) continue;
                // Coordinates are shifted into the child's own frame by subtracting its left and
                // top.
                View h = hit(c, x - c.getLeft(), y - c.getTop());
                // A child is kept when something deeper took the point or when it is clickable
                // itself. A plain non-clickable leaf is passed over so that siblings beneath it
                // get a chance, and if none takes the point, the group itself is the taker.
                if (h != c || c.isClickable() || c.isLongClickable()) return h;
            }
        }
        return v;
    }

    /** Presses a finger on the view and holds it past the long-press time, as the window delivers it. */
    public static void longPress(View v) {
        frames(50);
        View window = v.getRootView();
        float[] p = freeSpot(v);
        View taker = hit(window, p[0], p[1]);
        // This guards that the gesture reaches v, since the event goes to the root and lands on
        // whatever view covers the spot.
        if (taker != v) throw new AssertionError("a finger there touches " + taker + " over " + v);
        // Both events share this down time so that they form one gesture.
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        // The finger is held 50 ms past the long-press timeout so the pending long-press check
        // runs before the finger lifts.
        frames(ViewConfiguration.getLongPressTimeout() + 50);
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, p[0], p[1], 0));
        // Gives the popup or other response time to appear before the caller inspects it.
        frames(100);
    }

    /** Taps the entry of the popup menu now shown. */
    public static void popupItem(int id) {
        // The popup menu is taken from the last popup window the application shadow recorded, and
        // its entries are read from the first ListView inside its content view.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup shown", popup);
        assertTrue(popup.isShowing());
        ListView list = (ListView) find(popup.getContentView(), ListView.class);
        frames(50);
        // Entries are matched by menu item id, so the entry text does not matter.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == id) {
                // The list's children cover only its visible rows, so the adapter position is
                // turned into a child index by subtracting the first visible position.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getAdapter().getItemId(i));
                frames(100);
                return;
            }
        throw new AssertionError("no such popup entry");
    }

    /**
     * Depth-first, pre-order search that returns the first view of the type, v itself included, or
     * null when none matches.
     */
    static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        return null;
    }

    /** The view showing this text, and the row holding it (the nearest long-clickable parent). */
    public static View text(View in, String text) {
        // Only a whole-text match on a view that isShown reports as visible counts, so hidden
        // copies of the same text are skipped.
        if (in instanceof TextView && ((TextView) in).getText().toString().equals(text) && in.isShown()) return in;
        if (in instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) in).getChildCount(); i++) {
                View f = text(((ViewGroup) in).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    public static View row(View in, String text) {
        View v = text(in, text);
        if (v == null) throw new AssertionError(text + " not shown");
        while (!v.isLongClickable() && !v.isClickable()) v = (View) v.getParent();
        return v;
    }

    /** A short tap on the view, as the window delivers it. */
    public static void tap(View v) {
        // Unlike longPress, this does not check which view takes the spot.
        frames(50);
        float[] p = freeSpot(v);
        long down = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        // Lifting after 50 ms, well under the long-press timeout, makes the gesture a click rather
        // than a long press.
        frames(50);
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, p[0], p[1], 0));
        frames(100);
    }

    /** Picks the entry of the list dialog now shown whose text starts with this. */
    static void dialogItem(String text) {
        // Only the dialog's visible rows are searched, so the wanted entry must be on screen.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        frames(50);
        // Collects every text seen, for the failure message.
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = com.cyreza.wizard.CardWizardPathsTest.texts(list.getChildAt(i));
            seen.addAll(texts);
            // A prefix match, so "energy" picks any entry that begins with that word.
            if (texts.stream().anyMatch(t -> t.startsWith(text))) {
                // Turns the child index into an adapter position.
                dialogItem(list.getFirstVisiblePosition() + i);
                return;
            }
        }
        throw new AssertionError(text + " not in " + seen);
    }

    /** Picks an entry of the list dialog now shown. */
    static void dialogItem(int position) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = d.getListView();
        frames(50);
        // The position is used as a child index and as an adapter position.
        list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
        frames(100);
    }

    /** From the product list: long-press a product, Add to card, and pick an entry (the last is a new card). */
    public static void addToCard(HomeActivity home, RecyclerView products, String product, int entry) {
        longPress(ProductsTest.row(products, product));
        popupItem(R.id.action_add_to_card);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // A negative entry picks the last dialog entry, the new card: with three entries, -1 picks
        // position 2.
        dialogItem(entry < 0 ? d.getListView().getAdapter().getCount() - 1 : entry);
    }

    /** Puts products on a new product card through the product list, and returns to the dashboard with it. */
    public static CardModel newProductCard(HomeActivity home, String product) {
        RecyclerView products = ProductsTest.openProducts(home, 20);
        addToCard(home, products, product, -1);
        Activity wizard = Host.startNext(home);
        // Lets the wizard activity create its screen before its button is pressed.
        Host.run(300);
        // The product comes ticked, so the wizard is already on its review step.
        wizard.findViewById(R.id.wizard_next_button).performClick();
        Host.run(300);
        // The wizard finishing after one press shows that it took the product and needed no other
        // step.
        assertTrue(wizard.isFinishing());
        // Reads back the card of type 2, the type this class queries for product cards;
        // executeSingle gives one row, so the helper relies on this being the only such card.
        return new Select().from(CardModel.class).where("type = ?", 2).executeSingle();
    }

    HomeActivity home() {
        // Signs in, then waits up to 20 s until the dashboard lists "Energy cost overview", so the
        // cards are loaded before the test acts.
        HomeActivity home = Host.signIn("jan@example.com", "jan-pass");
        assertTrue(Host.runUntil(() -> cardTexts(home).contains("Energy cost overview"), 20000));
        return home;
    }

    public static List<String> devices(CardModel card) {
        List<String> out = new ArrayList<>();
        // Names come in the card's bridge order, so the assertions check order as well as content.
        for (DeviceBridgeModel b : card.deviceBridges()) out.add(b.device.name);
        return out;
    }

    /** The dashboard's row showing this text, scrolling through the cards as a user does; null when none shows it. */
    public static View onDashboard(HomeActivity home, String text) {
        RecyclerView cards = home.findViewById(R.id.recyclerview);
        // Null when the current screen has no list with this id.
        if (cards == null) return null;
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to first because a position off screen has no bound view
            // holder; frames(20) lets the list lay out.
            cards.scrollToPosition(i);
            frames(20);
            RecyclerView.ViewHolder h = cards.findViewHolderForAdapterPosition(i);
            View t = h == null ? null : text(h.itemView, text);
            // Returns the clickable row around the text rather than the text view.
            if (t != null) return row(h.itemView, text);
        }
        return null;
    }

    static boolean dashboardShows(HomeActivity home, String text) {
        // Polls the dashboard for up to 10 s.
        return Host.runUntil(() -> onDashboard(home, text) != null, 10000);
    }

    /** Long-presses the product's row on the dashboard's card and picks a popup entry. */
    public static void onCard(HomeActivity home, String product, int entry) {
        // A one-element array lets the polling lambda hand the found row out.
        View[] row = new View[1];
        assertTrue(Host.runUntil(() -> (row[0] = onDashboard(home, product)) != null, 10000));
        longPress(row[0]);
        popupItem(entry);
    }

    @Test public void addingAProductToANewCardOpensTheProductWizardWithIt() {
        HomeActivity home = home();
        CardModel card = newProductCard(home, "Coffee machine");
        assertEquals(List.of("Coffee machine"), devices(card));
        // A card made from a product gets the name "Products".
        assertEquals("Products", card.name);
    }

    @Test public void aLongPressInTheProductListOpensOnlyItsMenu() {
        HomeActivity home = home();
        RecyclerView products = ProductsTest.openProducts(home, 20);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        longPress(ProductsTest.row(products, "Coffee machine"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test public void addingAProductToACardPutsItThereAndShowsTheDashboard() {
        HomeActivity home = home();
        CardModel card = newProductCard(home, "Coffee machine");
        RecyclerView products = home.findViewById(R.id.recyclerview);
        // Entry 0 has to be the card made above, since the assertion expects that card to gain the
        // lamp.
        addToCard(home, products, "Lamp living room", 0);
        assertEquals(List.of("Coffee machine", "Lamp living room"), devices(card));
        assertTrue(dashboardShows(home, "Lamp living room"));
    }

    @Test public void takingAProductOffACardKeepsTheOthers() {
        HomeActivity home = home();
        CardModel card = newProductCard(home, "Coffee machine");
        addToCard(home, home.findViewById(R.id.recyclerview), "Lamp living room", 0);
        assertTrue(dashboardShows(home, "Lamp living room"));
        onCard(home, "Lamp living room", R.id.action_remove_from_card);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        frames(300);
        assertEquals(List.of("Coffee machine"), devices(card));
        // Waits until the removed row has left the dashboard, while the other product stays.
        assertTrue(Host.runUntil(() -> onDashboard(home, "Lamp living room") == null, 5000));
        assertNotNull(onDashboard(home, "Coffee machine"));
    }

    @Test public void takingTheLastProductOffACardDeletesTheCard() {
        HomeActivity home = home();
        newProductCard(home, "Coffee machine");
        ListView drawer = home.findViewById(R.id.list);
        // Clicking drawer entry 0 with no view, then advancing 500 ms, brings the dashboard back.
        drawer.performItemClick(null, 0, 0);
        Host.advance(500);
        onCard(home, "Coffee machine", R.id.action_remove_from_card);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = d.findViewById(android.R.id.message);
        // The message ending with confirm_remove_card shows that the dialog warns the card itself
        // will go.
        assertTrue(message.getText().toString().endsWith(home.getString(R.string.confirm_remove_card)));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        frames(300);
        assertEquals(0, new Select().from(CardModel.class).where("type = ?", 2).count());
        RecyclerView cards = home.findViewById(R.id.recyclerview);
        // The check passes once no card text contains "Products" and the list holds four items.
        assertTrue(Host.runUntil(() -> !cardTexts(home).contains("Products") && cards.getAdapter().getItemCount() == 4, 5000));
    }

    @Test public void changingTheShownPropertyOnACardKeepsItToThatCard() {
        HomeActivity home = home();
        CardModel card = newProductCard(home, "Coffee machine");
        home.mNavigationDrawerFragment.selectItem(0);
        Host.advance(500);
        assertTrue(dashboardShows(home, "Coffee machine"));
        // The request count is taken here so the last assertion proves the property change sent
        // nothing to the server.
        int requests = server.requests.size();
        onCard(home, "Coffee machine", R.id.action_change_property);
        dialogItem("energy");
        DeviceBridgeModel bridge = card.deviceBridges().get(0);
        assertEquals(1202, bridge.mainProperty.property_id);
        // The card's bridge shows 1202 while device 12's primary stays 1201, so the choice stays
        // on this card.
        assertEquals(1201, com.cyreza.lib.models.DeviceModel.get(12).getPrimary().property_id);
        assertEquals(requests, server.requests.size());
    }

    @Test public void changingTheShownPropertyInTheProductListSetsTheProductsPrimary() {
        HomeActivity home = home();
        RecyclerView products = ProductsTest.openProducts(home, 20);
        longPress(ProductsTest.row(products, "Coffee machine"));
        popupItem(R.id.action_change_property);
        dialogItem("energy");
        // From the product list, the change lands on the device itself: both primaryProperty and
        // getPrimary give 1202.
        assertEquals(1202, com.cyreza.lib.models.DeviceModel.get(12).primaryProperty);
        assertEquals(1202, com.cyreza.lib.models.DeviceModel.get(12).getPrimary().property_id);
    }

    @Test public void addingASceneToANewCardOpensTheSceneWizardWithIt() {
        HomeActivity home = home();
        ListView drawer = home.findViewById(R.id.list);
        // Drawer entry 1 opens the scenes, and the test waits until their grid holds three items.
        drawer.performItemClick(null, 1, 1);
        Host.advance(300);
        assertTrue(Host.runUntil(() -> home.findViewById(R.id.scenes_grid) != null
                && ((ViewGroup) home.findViewById(R.id.scenes_grid)).getChildCount() == 3, 15000));
        longPress(row(home.findViewById(R.id.scenes_grid), "Coffee"));
        popupItem(R.id.action_add_to_card);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog offers a single entry, so entry 0 is the new card.
        assertEquals(1, d.getListView().getAdapter().getCount());
        dialogItem(0);
        Activity wizard = Host.startNext(home);
        assertTrue(String.valueOf(wizard), wizard instanceof com.cyreza.wizard.activities.SceneWizard);
        Host.run(300);
        wizard.findViewById(R.id.wizard_next_button).performClick();
        Host.run(300);
        // The scene wizard needs two presses of next, one more than the product wizard.
        wizard.findViewById(R.id.wizard_next_button).performClick();
        Host.run(300);
        assertTrue(wizard.isFinishing());
        // The scene card is found by type 0, against type 2 for product cards.
        CardModel card = new Select().from(CardModel.class).where("type = ?", 0).executeSingle();
        assertEquals(List.of("Coffee"), card.sceneBridges().stream().map(b -> b.scene.name).collect(java.util.stream.Collectors.toList()));
    }
}
