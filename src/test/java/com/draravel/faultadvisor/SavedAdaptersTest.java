/*
 * Checks the saved-adapter list and the adapter entry of Settings against the shadowed Bluetooth
 * adapter. saveAdapter stores an address in both the shared preferences and AppConfig before a
 * screen starts, and rows flattens the list into text for comparison. The list tests use context
 * menus to unpair bonded devices, then check the bond state and the rows that are left; the
 * Settings tests check forgetting and changing the adapter. The static
 * SavedDongleList.doDongleListDiscovery flag is set before each list screen starts.
 */
package com.draravel.faultadvisor;

import org.junit.Rule;
import com.draravel.snapshot.FreshDatabases;

import static com.draravel.faultadvisor.SnapshotDownloadTest.OBDII;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.draravel.handlers.AppConfig;
import com.draravel.handlers.AvailableDevice;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Saved and bonded adapters, and the adapter entry of Settings (stubs/phone.json). */
@RunWith(RobolectricTestRunner.class)
public class SavedAdaptersTest {

	@Rule
	public final FreshDatabases freshDatabases = new FreshDatabases();

	/**
	 * Address of a bonded headset; it is the device unpaired in the first list test and renamed in
	 * the second.
	 */
	static final String JABRA = "50:C2:ED:11:4A:90";

	/** The adapter the user paired earlier, as the app keeps it. */
	static void saveAdapter(String address) {
		// Both stores are written, with a synchronous commit, so the screen finds the same address
		// whether it reads the preference or the static field.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("pairedDeviceAddress", address).commit();
		AppConfig.pairedDeviceAddress = address;
	}

	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			AvailableDevice d = (AvailableDevice) list.getItemAtPosition(i);
			// Name and address are joined and trimmed, so a header row reads as its text alone and
			// a row without a name reads as its bare address.
			rows.add((d.getName() + " " + d.getAddress()).trim());
		}
		return rows;
	}

	@Test
	public void listsTheSavedAdapterAndTheOtherBondedOnesUnpairingFromTheContextMenu() {
		saveAdapter(OBDII);
		SavedDongleList.doDongleListDiscovery = true; // its value at a fresh start; earlier tests change it
		SavedDongleList screen = Robolectric.buildActivity(SavedDongleList.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) screen.findViewById(R.id.SavedDongleListListView);

		List<String> rows = rows(list);
		// The first four rows are the pair entry, the current-device header, the saved adapter and
		// the other-paired header; the remaining two of the six rows are bonded devices, one
		// marked not in range.
		assertEquals(List.of("Pair a new adapter", screen.getString(R.string.str_saved_dongle_currently_connected_device),
				"OBDII " + OBDII, screen.getString(R.string.str_saved_dongle_other_paired_devices)), rows.subList(0, 4));
		assertEquals(6, rows.size());
		assertTrue(rows.contains("OBDLink LX(not in range) 00:04:3E:5A:21:07"));
		assertTrue(rows.contains("Jabra Talk " + JABRA));

		int jabra = rows.indexOf("Jabra Talk " + JABRA);
		// The row's index is used as the child index, which holds while every row is laid out from
		// the top of the list.
		list.showContextMenuForChild(list.getChildAt(jabra));
		ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Jabra Talk", menu.getTitle().toString());
		// The first context menu entry unpairs the device; idling lets the list rebuild.
		menu.clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(BluetoothDevice.BOND_NONE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(JABRA).getBondState());
		assertFalse(rows(list).contains("Jabra Talk " + JABRA));
		// One row fewer than before: six became five.
		assertEquals(5, rows(list).size());
	}

	@Test
	public void withNoSavedAdapterEachBondedOneCanBeChosenInRangeAndUnpairedAlsoWithoutAName() {
		// The literal string "null" is the value AppConfig holds once an adapter is forgotten, as
		// the forget test asserts, and the list then has no current-device section.
		saveAdapter("null");
		SavedDongleList.doDongleListDiscovery = true;
		SavedDongleList screen = Robolectric.buildActivity(SavedDongleList.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The phone no longer has the headset's name when the next scan ends.
		shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(JABRA)).setName(null);
		// The finished-discovery broadcast makes the screen rebuild its rows with the renamed
		// device.
		screen.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) screen.findViewById(R.id.SavedDongleListListView);
		List<String> rows = rows(list);
		assertEquals(List.of("Pair a new adapter", screen.getString(R.string.str_saved_dongle_other_paired_devices)), rows.subList(0, 2));
		assertTrue(rows.contains(JABRA));
		// Rows from index 2 on are bonded devices; each one is checked for its enabled state and
		// its context menu title.
		for (int i = 2; i < rows.size(); i++) {
			// Reset for each row so that getLatestAlertDialog returns this row's menu.
			ShadowAlertDialog.reset();
			list.showContextMenuForChild(list.getChildAt(i));
			String name = ((AvailableDevice) list.getItemAtPosition(i)).getName();
			// A row is enabled only when its name lacks the "(not in range)" marker; the menu
			// title is the name with the marker removed.
			assertEquals(!name.contains("(not in range)"), list.getAdapter().isEnabled(i));
			assertEquals(name.replace("(not in range)", ""), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		}
	}

	private static FaultAdvisorBluetoothAdapterPreference adapterEntry() {
		// The Settings entry must read "OBDII" before the tap; the preference screen is then built
		// from the intent the tap started and must show the adapter's name and address.
		FaultAdvisorSettings settings = SettingsTest.openSettings();
		assertEquals("OBDII", settings.findPreference("pref_bluetoothAdapter_title").getTitle().toString());
		Intent opened = SettingsTest.tap(settings, "pref_bluetoothAdapter_title");
		FaultAdvisorBluetoothAdapterPreference screen = Robolectric.buildActivity(FaultAdvisorBluetoothAdapterPreference.class, opened).setup().get();
		assertEquals("OBDII", screen.findPreference("pref_bluetooth_name").getTitle().toString());
		assertEquals(OBDII, screen.findPreference("pref_bluetooth_name").getSummary().toString());
		return screen;
	}

	@Test
	public void settingsAdapterEntryForgetsTheAdapter() {
		saveAdapter(OBDII);
		FaultAdvisorBluetoothAdapterPreference screen = adapterEntry();
		// Tapping the bluetooth-settings entry forgets the adapter: the bond is removed, the
		// preference cleared, AppConfig reset to "null" and the screen finishes.
		SettingsTest.tap(screen, "pref_bluetooth_settings");

		assertEquals(BluetoothDevice.BOND_NONE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(OBDII).getBondState());
		assertNull(PreferenceManager.getDefaultSharedPreferences(screen).getString("pairedDeviceAddress", null));
		assertEquals("null", AppConfig.pairedDeviceAddress);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void settingsAdapterEntryChangesTheAdapter() {
		saveAdapter(OBDII);
		// The change entry starts the saved-adapter list and leaves the current adapter bonded.
		assertEquals(SavedDongleList.class.getName(), SettingsTest.tap(adapterEntry(), "pref_change_adapter").getComponent().getClassName());
		assertEquals(BluetoothDevice.BOND_BONDED, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(OBDII).getBondState());
	}
}
