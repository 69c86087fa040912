package com.draravel.faultadvisor;

import org.junit.Rule;
import com.draravel.snapshot.FreshDatabases;

import static com.draravel.faultadvisor.NavigationMenuTest.idle;
import static com.draravel.faultadvisor.NavigationMenuTest.nextStartedNow;
import static com.draravel.faultadvisor.NavigationMenuTest.openMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.draravel.handlers.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J26: the Settings screen and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Rule
	public final FreshDatabases freshDatabases = new FreshDatabases();

	@After
	public void forgetAdapter() {
		AppConfig.pairedDeviceAddress = "null";
	}

	static FaultAdvisorSettings openSettings() {
		FaultAdvisorSettings settings = Robolectric.buildActivity(FaultAdvisorSettings.class).setup().get();
		idle();
		return settings;
	}

	/** Taps the entry with this key in the settings list and returns the screen it started. */
	static Intent tap(FaultAdvisorSettings settings, String key) {
		ListView list = settings.getListView();
		ListAdapter entries = list.getAdapter();
		for (int i = 0; i < entries.getCount(); i++) {
			if (key.equals(((Preference) entries.getItem(i)).getKey())) {
				list.performItemClick(null, i, entries.getItemId(i));
				Intent next = nextStartedNow();
				return next != null && Intent.ACTION_CHOOSER.equals(next.getAction())
						? (Intent) next.getParcelableExtra(Intent.EXTRA_INTENT) : next;
			}
		}
		throw new AssertionError("no entry " + key);
	}

	@Test
	public void settingsShowTheAdapterAndOpenEachEntry() {
		// An adapter paired earlier, as AvailableDevices leaves it.
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		shadowOf(bluetooth).setEnabled(true);
		BluetoothDevice adapter = bluetooth.getRemoteDevice("00:1D:A5:68:98:8B");
		shadowOf(adapter).setName("OBDII");
		shadowOf(adapter).setBondState(BluetoothDevice.BOND_BONDED);
		AppConfig.pairedDeviceAddress = "00:1D:A5:68:98:8B";

		FaultAdvisorSettings settings = openSettings();
		assertEquals("OBDII", settings.findPreference("pref_bluetoothAdapter_title").getTitle());
		Intent adapterScreen = tap(settings, "pref_bluetoothAdapter_title");
		assertEquals(FaultAdvisorBluetoothAdapterPreference.class.getName(), adapterScreen.getComponent().getClassName());
		FaultAdvisorBluetoothAdapterPreference adapterPrefs = Robolectric
				.buildActivity(FaultAdvisorBluetoothAdapterPreference.class, adapterScreen).setup().get();
		assertEquals("OBDII", adapterPrefs.findPreference("pref_bluetooth_name").getTitle());
		assertEquals("00:1D:A5:68:98:8B", adapterPrefs.findPreference("pref_bluetooth_name").getSummary());

		// Language follows the device: the automatic switch is on and both entries are locked.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("pref_language_automatic", false));
		assertFalse(settings.findPreference("pref_language_automatic").isEnabled());
		assertFalse(settings.findPreference("pref_language_selection").isEnabled());

		assertEquals(TermsOfService.class.getName(), tap(settings, "pref_terms_of_service").getComponent().getClassName());
		Intent about = tap(settings, "pref_about_faultadvisor");
		assertEquals(IntroductionMain.class.getName(), about.getComponent().getClassName());
		assertEquals("OK", about.getStringExtra("CLASS_LOAD_CHECK"));
		assertTrue(about.getBooleanExtra("fromSettings", false));
		Intent feedback = tap(settings, "pref_about_feedback");
		assertEquals(Intent.ACTION_SEND, feedback.getAction());
		assertEquals("ServiceToolSupport@acme.example", feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(feedback.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Model : "));
	}

	@Test
	public void choosingAUnitOfMeasureStoresIt() {
		FaultAdvisorSettings settings = openSettings();
		assertEquals(null, tap(settings, "pref_units_of_measure"));
		AlertDialog dialog = (AlertDialog) ((CustomListPreference) settings.findPreference("pref_units_of_measure")).getDialog();
		ListView units = (ListView) shadowOf(dialog).getView();
		assertEquals(4, units.getAdapter().getCount());
		units.performItemClick(null, 2, 2);
		idle();
		assertFalse(dialog.isShowing());
		assertEquals("Imperial", PreferenceManager.getDefaultSharedPreferences(settings).getString("pref_units_of_measure", null));
		assertEquals("Values are shown in Imperial units", openSettings().findPreference("pref_units_of_measure").getSummary());
	}

	/** A long press on the Settings title turns the log items on for every screen; another turns them off. */
	@Test
	public void longPressOnTheTitleSwitchesTheLogItems() throws Exception {
		NavigationMenuTest.acceptTerms();
		FaultAdvisorSettings settings = openSettings();
		for (boolean shown : new boolean[] { true, false }) {
			assertTrue(settings.getWindow().getDecorView().findViewById(R.id.MainHeading2).performLongClick());
			assertEquals(shown ? "Log menu shown" : "Log menu hidden", ShadowToast.getTextOfLatestToast());
			for (Class<?> screen : NavigationMenuTest.PLAIN_SCREENS) {
				Menu menu = openMenu(NavigationMenuTest.start(NavigationMenuTest.plain(screen)));
				for (int item : new int[] { R.id.Menu_showLog, R.id.Menu_clearLog, R.id.Menu_saveLog }) {
					assertEquals(screen.getSimpleName(), shown, menu.findItem(item).isVisible());
				}
			}
		}
	}
}
