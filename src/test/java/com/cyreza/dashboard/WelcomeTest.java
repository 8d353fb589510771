/*
 * Opens the welcome slideshow, moves to the third of its five slides and picks the second language
 * in the spinner. It checks that the choice is stored as "nl" and that the screen finishes and
 * relaunches with the slide position. A second activity built from that relaunch intent proves
 * that the locale, spinner selection, slide and a translated button label all carry over.
 */
package com.cyreza.dashboard;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;
import com.cyreza.host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The welcome slideshow and its language choice, kept and applied on the restarted screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @Test public void choosingDutchKeepsItAndReopensTheSameSlideInDutch() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = welcome.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // The pager is given time to settle before the language change reads the current slide.
        Host.run(100);

        Spinner language = welcome.findViewById(R.id.language_spinner);
        language.setSelection(1);
        // Picking a language finishes the activity. Waiting for that ensures the relaunch intent
        // exists before it is read.
        Host.runUntil(welcome::isFinishing, 3000);

        assertEquals("nl", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("language_preference", null));
        Intent again = shadowOf(welcome).getNextStartedActivity();
        // The relaunch carries the slide index in the "position" extra, and -1 would mean the
        // extra was missing.
        assertEquals(2, again.getIntExtra("position", -1));
        WelcomeActivity dutch = Robolectric.buildActivity(WelcomeActivity.class, again).setup().get();
        assertEquals("nl", dutch.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(1, ((Spinner) dutch.findViewById(R.id.language_spinner)).getSelectedItemPosition());
        assertEquals(2, ((ViewPager) dutch.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("Inloggen", ((TextView) dutch.findViewById(R.id.login_button_text)).getText().toString());
    }
}
