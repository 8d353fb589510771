/*
 * Drives the dashboard's add-card flow. home() signs in one account and waits for its cards to
 * load. open() taps the add button and walks the menu screens by row title. tick(), name() and
 * next() then fill in the wizard's steps. card() reads the saved CardModel by name, and shows()
 * scrolls the dashboard until a card title appears. The tests cover the scene, room, energy,
 * overview, tracker and climate wizards, plus editing an existing card in place. start() starts a
 * fresh server for each test; stop() ends the host and stops the server.
 */
package com.cyreza.wizard;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.activeandroid.query.Select;
import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.host.Host;
import com.cyreza.lib.models.CardModel;
import com.cyreza.standin.server.StandInServer;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cyreza.fragments.home.DashboardTest.cardTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The other card wizards; editing a card. */
@RunWith(RobolectricTestRunner.class)
public class CardWizardPathsTest {
    StandInServer server;

    @Before public void start() throws Exception { server = StandInServer.start(); }
    @After public void stop() { Host.end(); server.stop(); }

    public static HomeActivity home() {
        HomeActivity home = Host.signIn("jan@example.com", "jan-pass");
        // The Energy cost overview card appearing within 20000 ms is taken as the sign that the
        // dashboard has loaded its cards.
        assertTrue(Host.runUntil(() -> cardTexts(home).contains("Energy cost overview"), 20000));
        return home;
    }

    /** Opens the add-card menu and picks the entries with these titles, one screen after the other. */
    public static Activity open(HomeActivity home, String... titles) {
        // The add button queues the first menu screen; Host.startNext turns that queued start into
        // a live activity.
        home.findViewById(R.id.fab_add).performClick();
        Activity at = Host.startNext(home);
        for (String title : titles) {
            // Lets the new screen bind its list before searching it.
            Host.run(100);
            RecyclerView list = at.findViewById(R.id.recyclerview);
            View row = null;
            // Scrolls to each position before asking for its holder, because the holder exists
            // only for bound positions. The loop stops at the first row whose visible texts
            // contain the title.
            for (int i = 0; i < list.getAdapter().getItemCount() && row == null; i++) {
                list.scrollToPosition(i);
                Host.run(50);
                View v = list.findViewHolderForAdapterPosition(i).itemView;
                if (texts(v).contains(title)) row = v;
            }
            if (row == null) throw new AssertionError(title + " not in the list");
            row.performClick();
            // Each picked row starts the next screen, so after the last title `at` is the wizard
            // itself.
            at = Host.startNext(at);
        }
        // Gives the wizard's first step 300 ms to load.
        Host.run(300);
        return at;
    }

    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Walks depth-first in child order and keeps only visible TextViews, which include
        // EditTexts, so typed text counts as a row's text.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Ticks the rows of the wizard's list step with these texts. */
    public static void tick(Activity wizard, String... rows) {
        // Uses the first ListView that is shown, so the list of the current step is found and
        // hidden ones are skipped.
        ListView list = (ListView) find(wizard.getWindow().getDecorView(), ListView.class);
        for (String row : rows) {
            int at = -1;
            // Searches only the rows currently laid out, and a later match overwrites an earlier
            // one, so the last matching row is clicked.
            for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(row)) at = i;
            if (at < 0) throw new AssertionError(row + " not in " + texts(list));
            // Adds the first visible position to turn the child index into an adapter position.
            list.performItemClick(list.getChildAt(at), list.getFirstVisiblePosition() + at, list.getAdapter().getItemId(at));
            Host.run(50);
        }
    }

    public static View find(View v, Class<?> type) {
        // Requires VISIBLE and isShown(), so a view inside a hidden parent is skipped. Returns the
        // first match in depth-first order, or null when none matches.
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE && v.isShown()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        return null;
    }

    public static void next(Activity wizard) {
        wizard.findViewById(R.id.wizard_next_button).performClick();
        // Gives the next step, or the wizard's finish, 300 ms.
        Host.run(300);
    }

    /**
     * Types into the first shown EditText; throws if the step has none.
     */
    public static void name(Activity wizard, String name) {
        ((EditText) find(wizard.getWindow().getDecorView(), EditText.class)).setText(name);
    }

    /** Whether the dashboard shows a card with this title, scrolling through its cards as a user does. */
    public static boolean shows(HomeActivity home, String title) {
        // Retries the whole scan for up to 10000 ms. Each pass scrolls to every position and
        // advances 20 ms, so that card gets bound and its texts become visible to cardTexts.
        return Host.runUntil(() -> {
            RecyclerView cards = home.findViewById(R.id.recyclerview);
            for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
                cards.scrollToPosition(i);
                Host.advance(20);
                if (cardTexts(home).contains(title)) return true;
            }
            return false;
        }, 10000);
    }

    public static CardModel card(String name) {
        // Returns one matching row, or null when no card has this name.
        return new Select().from(CardModel.class).where("name = ?", name).executeSingle();
    }

    @Test public void sceneWizardPutsTheTickedScenesOnANewCard() {
        HomeActivity home = home();
        // The first "Scenes" is the menu category; the second is the entry on the screen it opens.
        Activity wizard = open(home, "Scenes", "Scenes");
        tick(wizard, "Evening", "Coffee");
        next(wizard);
        name(wizard, "Night");
        next(wizard);
        assertTrue(wizard.isFinishing());
        assertTrue(shows(home, "Night"));
        CardModel card = card("Night");
        assertEquals(0, card.type);
        // The bridges must come back in the order the scenes were ticked.
        assertEquals(List.of("Evening", "Coffee"), card.sceneBridges().stream().map(b -> b.scene.name).collect(java.util.stream.Collectors.toList()));
    }

    @Test public void roomWizardPutsTheRoomsProductsOnACardNamedAfterIt() {
        HomeActivity home = home();
        Activity wizard = open(home, "Products", "Room");
        tick(wizard, "Kitchen");
        next(wizard);
        // The second next accepts the name step unchanged, so the card keeps the room's name.
        next(wizard);
        assertTrue(wizard.isFinishing());
        CardModel card = card("Kitchen");
        assertEquals(14, card.type);
        // Sorted, so the check does not depend on the order the bridges are stored in.
        assertEquals(List.of("Back door lock", "Coffee machine"), card.deviceBridges().stream().map(b -> b.device.name).sorted().collect(java.util.stream.Collectors.toList()));
        assertTrue(shows(home, "Kitchen"));
    }

    @Test public void energyWizardAddsACardOfTheChosenKind() {
        HomeActivity home = home();
        Activity wizard = open(home, "Overview", "Electricity");
        name(wizard, "Power");
        next(wizard);
        assertTrue(wizard.isFinishing());
        assertEquals(3, card("Power").type);
        assertTrue(shows(home, "Power"));
    }

    @Test public void energyOverviewWizardAddsASecondOverview() {
        HomeActivity home = home();
        Activity wizard = open(home, "Overview", "Overview");
        name(wizard, "Costs");
        next(wizard);
        assertTrue(wizard.isFinishing());
        assertEquals(7, card("Costs").type);
        // Two rows of type 7 mean one already existed before the wizard ran, and the wizard added
        // a second.
        assertEquals(2, new Select().from(CardModel.class).where("type = ?", 7).count());
    }

    /** Opens the tracker wizard and ticks the coffee machine's first property. */
    static Activity trackerWizard(HomeActivity home) {
        Activity wizard = open(home, "Overview", "Product properties");
        // The tracker step lists products as groups with their properties as children.
        android.widget.ExpandableListView list = (android.widget.ExpandableListView) find(wizard.getWindow().getDecorView(), android.widget.ExpandableListView.class);
        int group = -1;
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains("Coffee machine")) group = i;
        if (group < 0) throw new AssertionError("Coffee machine not in " + texts(list));
        // Clicking the group row expands it, which lays out its property rows directly below it.
        list.performItemClick(list.getChildAt(group), list.getFirstVisiblePosition() + group, 0);
        Host.run(100);
        // Relies on expansion placing the first property right after its group, at child index
        // group + 1.
        int child = group + 1;
        list.performItemClick(list.getChildAt(child), list.getFirstVisiblePosition() + child, 0);
        Host.run(100);
        return wizard;
    }

    @Test public void trackerWizardPutsTheTickedPropertyOnACard() {
        HomeActivity home = home();
        Activity wizard = trackerWizard(home);
        next(wizard);
        name(wizard, "Coffee use");
        next(wizard);
        assertTrue(wizard.isFinishing());
        CardModel card = card("Coffee use");
        assertEquals(13, card.type);
        assertEquals(List.of("Coffee machine"), card.deviceBridges().stream().map(b -> b.device.name).collect(java.util.stream.Collectors.toList()));
        assertTrue(shows(home, "Coffee use"));
    }

    @Test public void trackerWizardUntickingThePropertyAgainLeavesNothingToAdd() {
        HomeActivity home = home();
        Activity wizard = trackerWizard(home);
        assertTrue(wizard.findViewById(R.id.wizard_next_button).isEnabled());
        android.widget.ExpandableListView list = (android.widget.ExpandableListView) find(wizard.getWindow().getDecorView(), android.widget.ExpandableListView.class);
        // Searches again for the row straight after the coffee machine group, the same row
        // trackerWizard ticked.
        int child = 1;
        while (!texts(list.getChildAt(child - 1)).contains("Coffee machine")) child++;
        list.performItemClick(list.getChildAt(child), list.getFirstVisiblePosition() + child, 0);
        Host.run(100);
        // With that property unticked nothing is selected, so the wizard disables its next button.
        assertFalse(wizard.findViewById(R.id.wizard_next_button).isEnabled());
    }

    @Test public void trackerCardAsksForItsDayInDigitsTheServerReadsWhateverTheLanguage() {
        HomeActivity home = home();
        Activity wizard = trackerWizard(home);
        next(wizard);
        name(wizard, "Coffee use");
        java.util.Locale before = java.util.Locale.getDefault();
        // Switches the default locale only around the final step, the one that saves the card and
        // starts its history request.
        java.util.Locale.setDefault(new java.util.Locale("fa"));
        try {
            next(wizard);
            assertTrue(shows(home, "Coffee use"));
            assertTrue(Host.runUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/historyentries/")), 10000));
        } finally {
            // Restores the locale even when an assertion fails, so the tests that follow are not
            // affected.
            java.util.Locale.setDefault(before);
        }
        String request = server.requests.stream().filter(r -> r.contains("/historyentries/")).findFirst().get();
        // Both path segments must be timestamps such as 2000-01-01T00:00:00+0000. Java's \d
        // matches only ASCII digits, so locale-specific digits would fail the match.
        assertTrue(request, request.matches(".*/historyentries/\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d[+-]\\d{4}/\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d[+-]\\d{4}/.*"));
    }

    /** The card's menu, Edit, opens its wizard on the card; finishing it renames the card in place. */
    @Test public void editingACardRenamesItInPlace() {
        HomeActivity home = home();
        RecyclerView cards = home.findViewById(R.id.recyclerview);
        // Reads the type 1 card before editing, so the same row can be reloaded by id afterwards.
        CardModel lifestyle = new Select().from(CardModel.class).where("type = ?", 1).executeSingle();
        int count = new Select().from(CardModel.class).count();
        // Opens the overflow menu of the card at position 0, which the test expects to be this
        // lifestyle card.
        com.cyreza.items.CardItemsTest.tap(cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_overflow));
        com.cyreza.items.CardItemsTest.popupItem(R.id.action_edit);
        Activity wizard = Host.startNext(home);
        assertTrue(String.valueOf(wizard), wizard instanceof com.cyreza.wizard.activities.LifestyleWizard);
        Host.run(300);
        EditText field = (EditText) find(wizard.getWindow().getDecorView(), EditText.class);
        // The edit wizard opens already filled with the card's current name.
        assertEquals("Current lifestyle", field.getText().toString());
        field.setText("Mood");
        next(wizard);
        assertTrue(wizard.isFinishing());
        assertTrue(shows(home, "Mood"));
        // Reloads by id to confirm the stored row was renamed rather than replaced by a new one.
        assertEquals("Mood", ((CardModel) CardModel.load(CardModel.class, lifestyle.getId())).name);
        // The card count is unchanged, so editing added no card.
        assertEquals(count, new Select().from(CardModel.class).count());
    }

    @Test public void climateWizardPutsThePickedRadiatorOnACardNamedAfterIt() {
        HomeActivity home = home();
        // Climate leads straight to the wizard, so only one title is picked.
        Activity wizard = open(home, "Climate");
        tick(wizard, "Radiator living room");
        next(wizard);
        // The second next accepts the name step, so the card keeps the radiator's name.
        next(wizard);
        assertTrue(wizard.isFinishing());
        CardModel card = card("Radiator living room");
        assertEquals(List.of("Radiator living room"), card.deviceBridges().stream().map(b -> b.device.name).collect(java.util.stream.Collectors.toList()));
        assertTrue(shows(home, "Radiator living room"));
    }
}
