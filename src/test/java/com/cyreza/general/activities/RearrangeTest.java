/*
 * Checks the dashboard's card rearrange screen and provides touch-drag helpers that other tests
 * reuse. The tests cover a drag that saves the new order, a long press that starts only this
 * screen, a recreated screen that keeps its list beside a camera card, and climate card values.
 * drag and frames move the main looper's clock forward by hand, so their events and waits follow
 * the timing of a real gesture. The radiator tests build the dashboard through CardWizardPathsTest
 * and change the StandInServer's house data before or after the card is added.
 */
package com.cyreza.general.activities;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import androidx.recyclerview.widget.RecyclerView;
import com.activeandroid.query.Select;
import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.host.Host;
import com.cyreza.lib.models.CardModel;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.wizard.CardWizardPathsTest;
import com.cyreza.general.objects.Refresher;
import com.cyreza.standin.server.StandInServer;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cyreza.fragments.home.DashboardTest.cardTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rearranging the dashboard's cards; reordering the items inside a card. */
@RunWith(RobolectricTestRunner.class)
public class RearrangeTest {
    StandInServer server;

    @Before public void start() throws Exception { server = StandInServer.start(); }
    @After public void stop() { Host.end(); server.stop(); }

    /** Long-presses the item at one place of the list and drags it past the item at another, as a finger does. */
    static void drag(RecyclerView list, int from, int to) {
        // The first wait lets layout run, since findViewHolderForAdapterPosition returns null for
        // positions that are not laid out.
        frames(100);
        View picked = list.findViewHolderForAdapterPosition(from).itemView;
        View target = list.findViewHolderForAdapterPosition(to).itemView;
        // The centre of the picked item, in the list's coordinates.
        float x = picked.getLeft() + picked.getWidth() / 2f, y = picked.getTop() + picked.getHeight() / 2f;
        // past the target's far edge, as ItemTouchHelper swaps only then
        float dy = to > from ? target.getBottom() - picked.getBottom() + 4 : target.getTop() - picked.getTop() - 4;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding past the long-press timeout is what starts the drag before any move.
        frames(ViewConfiguration.getLongPressTimeout() + 50);
        // The move is spread over five events, each a fifth of dy, with 17 ms of looper time after
        // each.
        int steps = 5;
        for (int i = 1; i <= steps; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + dy * i / steps, 0));
            frames(17);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + dy, 0));
        // The finger lifts at the final point, then 300 ms pass so the drop and swap can settle.
        frames(300);
    }

    /** Lets the main looper's clock run on, so layout passes and delayed touch work happen. */
    static void frames(long millis) {
        // idleFor moves the paused looper's clock forward and runs every task that falls due
        // within that time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test public void draggingACardDownAndDoneSavesTheNewOrder() {
        HomeActivity home = Host.signIn("demo", "demo");
        assertTrue(Host.runUntil(() -> cardTexts(home).contains("Energy cost overview"), 20000));
        home.findViewById(R.id.fab_sort).performClick();
        Activity rearrange = Host.startNext(home);
        assertTrue(rearrange instanceof RearrangeActivity);
        RecyclerView list = rearrange.findViewById(R.id.recyclerview);
        drag(list, 0, 1);
        rearrange.getWindow().getDecorView().findViewById(R.id.action_done).performClick();
        assertTrue(rearrange.isFinishing());
        // Waits until the first card is no longer "Current lifestyle", which shows the dashboard
        // has redrawn.
        assertTrue(Host.runUntil(() -> !cardTexts(home).get(0).equals("Current lifestyle"), 10000));
        assertEquals(List.of("3 Scenes", "Current lifestyle", "Home", "9 Products", "Energy cost overview"), cardTexts(home));
        List<CardModel> saved = new Select().from(CardModel.class).orderBy("Position ASC").execute();
        // The stored cards, read in ascending Position, must carry types 16, 1, 15 and 7 in that
        // order.
        assertEquals(List.of(16, 1, 15, 7), saved.stream().map(c -> c.type).collect(java.util.stream.Collectors.toList()));
    }

    /** The activities the app asked to start since the last call. */
    static List<String> started(HomeActivity home) {
        List<String> out = new java.util.ArrayList<>();
        // Reads the activity's queue and then the application's, so starts made through either one
        // are collected. Each read empties what it took, so a call made before an action clears
        // the earlier starts.
        for (android.content.Intent next; (next = shadowOf(home).getNextStartedActivity()) != null
                || (next = shadowOf(home.getApplication()).getNextStartedActivity()) != null; )
            out.add(next.getComponent().getClassName());
        return out;
    }

    @Test public void longPressingACardOpensOnlyTheRearrangeScreen() {
        HomeActivity home = Host.signIn("demo", "demo");
        assertTrue(Host.runUntil(() -> cardTexts(home).contains("Energy cost overview"), 20000));
        RecyclerView cards = home.findViewById(R.id.recyclerview);
        frames(100);
        // Throws away the starts queued during sign-in, so only the long press's starts are
        // counted.
        started(home);
        com.cyreza.items.CardItemsTest.longPress(cards.findViewHolderForAdapterPosition(3).itemView);
        // Exactly one activity was started, and it is the rearrange screen.
        assertEquals(List.of(RearrangeActivity.class.getName()), started(home));
    }

    /** A camera card is left out of the rearranging; turning the phone keeps the cards that were shown. */
    @Test public void turningThePhoneKeepsTheCardsBesideACameraCard() {
        HomeActivity home = Host.signIn("demo", "demo");
        assertTrue(Host.runUntil(() -> cardTexts(home).contains("Energy cost overview"), 20000));
        // Saves a type 8 card for the current user straight to the database, with position -1,
        // before the screen is built.
        CardModel camera = new CardModel();
        camera.type = 8;
        camera.name = "Front door camera";
        camera.user = com.cyreza.lib.AccountGeneral.getInstance(home).getCurrentUser();
        camera.position = -1;
        camera.save();
        org.robolectric.android.controller.ActivityController<RearrangeActivity> rearrange =
                org.robolectric.Robolectric.buildActivity(RearrangeActivity.class).setup();
        List<String> shown = titles(rearrange.get());
        // More than one title is needed so that the check after recreation compares a real list.
        assertTrue(shown.size() > 1);
        // recreate destroys and rebuilds the activity, and the titles must come back in the same
        // order.
        rearrange.recreate();
        assertEquals(shown, titles(rearrange.get()));
    }

    static List<String> titles(RearrangeActivity rearrange) {
        List<String> t = new java.util.ArrayList<>();
        // Each adapter item is cast to DragDropItem, so any other item type throws
        // ClassCastException.
        for (Object item : rearrange.dragDropAdapter.getItems()) t.add(((com.cyreza.lib.dragdrop.items.cards.DragDropItem) item).title);
        return t;
    }

    /** Adds a climate card of the living room's radiator through its wizard. */
    static void addRadiatorCard(HomeActivity home) {
        // Picks the radiator in the climate wizard, moves through two steps, then checks that the
        // dashboard shows it.
        Activity wizard = CardWizardPathsTest.open(home, "Climate");
        CardWizardPathsTest.tick(wizard, "Radiator living room");
        CardWizardPathsTest.next(wizard);
        CardWizardPathsTest.next(wizard);
        assertTrue(CardWizardPathsTest.shows(home, "Radiator living room"));
    }

    /** Opens the rearrange screen and returns the texts of its item for the living room's radiator (none if absent). */
    static List<String> radiatorInRearrange(HomeActivity home) {
        home.findViewById(R.id.fab_sort).performClick();
        Activity rearrange = Host.startNext(home);
        frames(100);
        RecyclerView list = rearrange.findViewById(R.id.recyclerview);
        // An empty list is returned when no item mentions the radiator. If several do, the last
        // one found wins.
        List<String> shown = List.of();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolls to each position first, since its view holder exists only once it is laid
            // out.
            list.scrollToPosition(i);
            frames(20);
            List<String> texts = CardWizardPathsTest.texts(list.findViewHolderForAdapterPosition(i).itemView);
            if (texts.contains("Radiator living room")) shown = texts;
        }
        return shown;
    }

    @Test public void aClimateCardWhoseRadiatorWasRemovedStillShowsInRearrange() {
        HomeActivity home = CardWizardPathsTest.home();
        addRadiatorCard(home);
        // Removes device 14 from the server's house at index 1, then asks for a refresh so the app
        // notices that it is gone.
        server.home.houses.get(1).devices.remove(server.home.houses.get(1).device(14));
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        // The refresh must start the Refresher service, and the test waits until the local device
        // 14 row has been deleted.
        assertTrue(Host.startService(Refresher.class) != null);
        assertTrue(Host.runUntil(() -> DeviceModel.get(14) == null, 20000));
        List<String> shown = radiatorInRearrange(home);
        // The card stays in the list and shows "---" in place of a value.
        assertTrue(String.valueOf(shown), shown.contains("---"));
    }

    @Test public void aClimateCardOfADanfossRadiatorShowsItsHalfDegreeInRearrange() {
        // The property is changed before sign-in, so the first data load already carries the
        // display type and the 21.5 target.
        server.home.houses.get(1).property(1401).addProperty("displayType", 67);
        server.home.houses.get(1).property(1401).addProperty("wanted", "21.5");
        HomeActivity home = CardWizardPathsTest.home();
        addRadiatorCard(home);
        List<String> shown = radiatorInRearrange(home);
        // The value must show with its half degree, "21.5", not rounded.
        assertTrue(String.valueOf(shown), shown.contains("21.5"));
    }
}
