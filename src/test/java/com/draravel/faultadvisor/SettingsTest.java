/*
 * Checks the Settings screen: its language entries, the entries that open other screens, and the
 * long press on the title that shows or hides the log items on every screen. tap is also used by
 * SavedAdaptersTest for its preference screens; it returns the intent an entry starts, taken out
 * of a chooser when there is one.
 */
package com.draravel.faultadvisor;

import org.junit.Rule;
import com.draravel.snapshot.FreshDatabases;

import static com.draravel.faultadvisor.NavigationMenuTest.idle;
import static com.draravel.faultadvisor.NavigationMenuTest.nextStartedNow;
import static com.draravel.faultadvisor.NavigationMenuTest.openMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Settings screen and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Rule
	public final FreshDatabases freshDatabases = new FreshDatabases();

	static FaultAdvisorSettings openSettings() {
		FaultAdvisorSettings settings = Robolectric.buildActivity(FaultAdvisorSettings.class).setup().get();
		// Idling runs the work the screen posts during setup before the caller inspects it.
		idle();
		return settings;
	}

	/** Taps the entry with this key in a settings list, as the user does, and returns the screen it started. */
	static Intent tap(PreferenceActivity settings, String key) {
		ListView list = settings.getListView();
		ListAdapter entries = list.getAdapter();
		for (int i = 0; i < entries.getCount(); i++) {
			// Items in the adapter that are not preferences are skipped, and the first preference
			// with a matching key is clicked.
			if (entries.getItem(i) instanceof Preference && key.equals(((Preference) entries.getItem(i)).getKey())) {
				// No view is passed; only the position and the item id reach the list's click
				// handling.
				list.performItemClick(null, i, entries.getItemId(i));
				Intent next = nextStartedNow();
				// A chooser is unwrapped to the intent in its EXTRA_INTENT, so callers check the
				// real target; otherwise the started intent, or null, is returned.
				return next != null && Intent.ACTION_CHOOSER.equals(next.getAction())
						? next.getParcelableExtra(Intent.EXTRA_INTENT) : next;
			}
		}
		// A missing key fails the test instead of returning null.
		throw new AssertionError("no entry " + key);
	}

	@Test
	public void settingsLockTheLanguageAndOpenAboutAndFeedback() {
		FaultAdvisorSettings settings = openSettings();
		// Language follows the device: the automatic switch is on and both entries are locked.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("pref_language_automatic", false));
		assertFalse(settings.findPreference("pref_language_automatic").isEnabled());
		assertFalse(settings.findPreference("pref_language_selection").isEnabled());

		Intent about = tap(settings, "pref_about_faultadvisor");
		assertEquals(IntroductionMain.class.getName(), about.getComponent().getClassName());
		// The about screen is started with the CLASS_LOAD_CHECK and fromSettings extras.
		assertEquals("OK", about.getStringExtra("CLASS_LOAD_CHECK"));
		assertTrue(about.getBooleanExtra("fromSettings", false));
		Intent feedback = tap(settings, "pref_about_feedback");
		// Feedback is a send intent with a recipient in its email extra and a text body that holds
		// a "Model : " line.
		assertEquals(Intent.ACTION_SEND, feedback.getAction());
		assertEquals("ServiceToolSupport@acme.example", feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(feedback.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Model : "));
	}

	/** A long press on the Settings title turns the log items on for every screen; another turns them off. */
	@Test
	public void longPressOnTheTitleSwitchesTheLogItems() throws Exception {
		// The terms are accepted first because the terms screen is one of PLAIN_SCREENS and must
		// offer its menu.
		NavigationMenuTest.acceptTerms();
		FaultAdvisorSettings settings = openSettings();
		// The first long press shows the items and the second hides them; each pass checks all
		// three log items on every plain screen.
		for (boolean shown : new boolean[] { true, false }) {
			assertTrue(settings.getWindow().getDecorView().findViewById(R.id.MainHeading2).performLongClick());
			for (Class<?> screen : NavigationMenuTest.PLAIN_SCREENS) {
				Menu menu = openMenu(NavigationMenuTest.start(NavigationMenuTest.plain(screen)));
				for (int item : new int[] { R.id.Menu_showLog, R.id.Menu_clearLog, R.id.Menu_saveLog }) {
					assertEquals(screen.getSimpleName(), shown, menu.findItem(item).isVisible());
				}
			}
		}
	}
}
