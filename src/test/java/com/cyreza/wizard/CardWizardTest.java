/*
 * Robolectric tests of the dashboard's add-card flow, each run against a StandInServer started
 * before it and stopped, with Host.end(), after it. The first signs in, opens the card wizard from
 * the add button, names a card and checks both the dashboard text and the CardModel rows. The
 * second signs in with the demo account and expects a dialog rather than the wizard selection.
 */
package com.cyreza.wizard;

import android.app.Activity;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.activeandroid.query.Select;
import com.cyreza.dashboard.HomeActivity;
import com.cyreza.dashboard.R;
import com.cyreza.host.Host;
import com.cyreza.lib.models.CardModel;
import com.cyreza.standin.server.StandInServer;
import com.cyreza.wizard.activities.LifestyleWizard;
import com.cyreza.wizard.activities.selections.WizardSelectionRecyclerActivity;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.cyreza.fragments.home.DashboardTest.cardTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add a card to the dashboard through a card wizard. */
@RunWith(RobolectricTestRunner.class)
public class CardWizardTest {
    StandInServer server;

    @Before public void start() throws Exception { server = StandInServer.start(); }
    @After public void stop() { Host.end(); server.stop(); }

    /**
     * Clicks the row at position and returns the activity that click starts. Host.run(100) comes
     * first because findViewHolderForAdapterPosition returns null for a row that has no bound view
     * holder yet, and the click would then throw.
     */
    static Activity pick(Activity list, int position) {
        RecyclerView recycler = list.findViewById(R.id.recyclerview);
        Host.run(100);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        return Host.startNext(list);
    }

    @Test public void lifestyleWizardAddsANamedCardToTheDashboard() {
        HomeActivity home = Host.signIn("anna@example.com", "anna-pass");
        assertTrue(Host.runUntil(() -> !cardTexts(home).isEmpty(), 20000));
        // The count is taken only after the dashboard shows cards, so the before + 1 check below
        // counts the wizard's card alone.
        int before = new Select().from(CardModel.class).count();
        home.findViewById(R.id.fab_add).performClick();
        Activity selection = Host.startNext(home);
        assertTrue(selection instanceof WizardSelectionRecyclerActivity);
        Activity wizard = pick(selection, 0);
        assertTrue(wizard instanceof LifestyleWizard);
        Host.run(200);
        // The first EditText in a depth-first walk of the wizard's view tree gets the name.
        EditText name = findEditText(wizard.getWindow().getDecorView());
        name.setText("Our mood");
        wizard.findViewById(R.id.wizard_next_button).performClick();
        assertTrue(wizard.isFinishing());
        assertTrue(Host.runUntil(() -> cardTexts(home).contains("Our mood"), 10000));
        List<CardModel> cards = new Select().from(CardModel.class).where("name = ?", "Our mood").execute();
        assertEquals(1, cards.size());
        // Type 1 is the stored type for a card made by the lifestyle wizard, and the count check
        // below shows exactly one row was added.
        assertEquals(1, cards.get(0).type);
        assertEquals(before + 1, new Select().from(CardModel.class).count());
    }

    @Test public void theDemoAccountMayNotAddCards() {
        HomeActivity home = Host.signIn("demo", "demo");
        assertTrue(Host.runUntil(() -> !cardTexts(home).isEmpty(), 20000));
        home.findViewById(R.id.fab_add).performClick();
        android.content.Intent started;
        // Drains every activity the click started and rejects the wizard selection among them. A
        // click that starts nothing ends the loop at once and also passes.
        while ((started = shadowOf(home).getNextStartedActivity()) != null)
            assertNotEquals(WizardSelectionRecyclerActivity.class.getName(), started.getComponent().getClassName());
        // getLatestDialog() gives null when no dialog was shown, so this line then fails with a
        // NullPointerException rather than an assertion error.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Checks v itself, then its children in index order, depth-first, and returns the first
     * EditText found, or null when the tree holds none.
     */
    static EditText findEditText(android.view.View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = findEditText(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }
}
