package com.cyreza.general.activities;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.host.Host;
import com.cyreza.items.CardItemsTest;
import com.cyreza.standin.server.StandInServer;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cyreza.fragments.home.DashboardTest.cardTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A shortcut card opened full screen, and swiped away. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutCardTest {
    StandInServer server;

    @Before public void start() throws Exception { server = StandInServer.start(); }
    @After public void stop() { Host.end(); server.stop(); }

    static void frames(long millis) {
        // Advances the main looper's clock by millis and runs whatever falls due; no real time is
        // spent.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger put down at (x, y) of the window, moved sideways by dx in a few steps within 100 ms, and lifted. */
    static void swipe(View window, float x, float y, float dx) {
        // Every event of one stroke carries this down time, as MotionEvent expects for a gesture.
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves, each after 20 ms on the looper clock: with dx 600 the finger is at x+120,
        // x+240, up to x+600, over about 100 ms.
        for (int i = 1; i <= 5; i++) {
            frames(20);
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * i / 5, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y, 0));
        // Gives any fling or dismiss animation started by the lift time to run before the caller
        // checks the result.
        frames(500);
    }

    static void tap(View v) {
        // Lets pending layout happen first, so the view's size and place in the window are set.
        frames(50);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Centre of the view in window coordinates, the space the root view's dispatch uses.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger stays down for 50 ms, then lifts at the same point, which makes a plain tap.
        frames(50);
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        frames(100);
    }

    /** Taps the shortcut card with this title on the dashboard and returns the full-screen card, once it shows this text. */
    NativeCardActivity open(HomeActivity home, String shortcut, String shows) {
        // The shortcut card only appears once the feed has loaded, which can take up to 20 s.
        assertTrue(Host.runUntil(() -> cardTexts(home).contains(shortcut), 20000));
        tap(CardItemsTest.row(home.findViewById(R.id.recyclerview), shortcut));
        // Robolectric only records the tap's start request; startNext builds and shows that
        // activity.
        Activity full = Host.startNext(home);
        assertTrue(String.valueOf(full), full instanceof NativeCardActivity);
        ViewGroup holder = full.findViewById(R.id.holder);
        // The card's content arrives after the activity shows, so the test waits for a child in
        // the holder and for the expected text.
        assertTrue(Host.runUntil(() -> holder.getChildCount() > 0 && CardItemsTest.text(holder, shows) != null, 10000));
        return (NativeCardActivity) full;
    }

    @Test public void aShortcutOpensItsCardFullScreenAndASwipeBesideItClosesIt() {
        HomeActivity home = Host.signIn("jan@example.com", "jan-pass");
        NativeCardActivity full = open(home, "3 Scenes", "Evening");
        View card = ((ViewGroup) full.findViewById(R.id.holder)).getChildAt(0);
        assertTrue(CardItemsTest.text(card, "All off") != null && CardItemsTest.text(card, "Coffee") != null);
        View decor = full.getWindow().getDecorView();
        int[] at = new int[2];
        card.getLocationInWindow(at);
        // Midpoint of the gap between the card's bottom and the window's bottom, so the swipe
        // lands beside the card; with the card at 100, 600 high and a 1800 window: 700 + 1100 / 2
        // = 1250.
        float below = at[1] + card.getHeight() + (decor.getHeight() - at[1] - card.getHeight()) / 2f;
        // Fails if the card reaches the window's bottom, leaving no room beside it.
        assertTrue(below < decor.getHeight());
        // Starts a third of the way across and moves 60% of the width to the right.
        swipe(decor, decor.getWidth() / 3f, below, decor.getWidth() * 0.6f);
        assertTrue(full.isFinishing());
    }

    @Test public void theProductsShortcutOpensTheProductsCard() {
        HomeActivity home = Host.signIn("jan@example.com", "jan-pass");
        NativeCardActivity full = open(home, "9 Products", "Coffee machine");
        assertTrue(CardItemsTest.text(full.findViewById(R.id.holder), "Lamp living room") != null);
        // The back key closes the full-screen card just as the swipe does.
        full.onBackPressed();
        assertTrue(full.isFinishing());
    }
}
