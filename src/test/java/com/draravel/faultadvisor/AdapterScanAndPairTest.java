/*
 * Drives the adapter scan screen and the pairing-code screen under Robolectric. The tests check
 * the rows a scan lists, that a rescan starts discovery a second time, that tapping an entry bonds
 * it and passes its address on, and that a failed bond shows an alert. Each scan test builds its
 * screen through scan(), which sets the static discovery flag and drains the main looper so the
 * list is filled before rows() or position() read it. The FreshDatabases rule wraps every test.
 */
package com.draravel.faultadvisor;

import org.junit.Rule;
import com.draravel.snapshot.FreshDatabases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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

/** Scan for nearby adapters and pair with one (the phone's surroundings: stubs/phone.json). */
@RunWith(RobolectricTestRunner.class)
public class AdapterScanAndPairTest {

	@Rule
	public final FreshDatabases freshDatabases = new FreshDatabases();

	/**
	 * Addresses of two scanned entries: tapping the first bonds it, and tapping the second fails
	 * to bond.
	 */
	static final String VGATE = "88:1B:99:0C:2E:41";
	static final String GALAXY = "A0:B4:A5:3C:77:12";

	/**
	 * Describes each device row as "iconId name address", starting after the header views so that
	 * entry 0 of the result is the first device. The icon id is a drawable resource number, so the
	 * expected strings are built from the same android.R.drawable constants.
	 */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
			AvailableDevice d = (AvailableDevice) list.getItemAtPosition(i);
			rows.add(d.getIconId() + " " + d.getName() + " " + d.getAddress());
		}
		return rows;
	}

	private static AvailableDevices scan() {
		AvailableDevices.doAvailableListDiscovery = true; // its value at a fresh start; earlier tests change it
		AvailableDevices screen = Robolectric.buildActivity(AvailableDevices.class).setup().get();
		// Discovery results arrive as posted work, so idling the main looper runs it and the
		// adapter holds every found device before the test reads the list.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/**
	 * Returns the list position of the device with this address, counting header rows as
	 * performItemClick expects. An address that is not listed fails the test here.
	 */
	private static int position(ListView list, String address) {
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
			if (((AvailableDevice) list.getItemAtPosition(i)).getAddress().equals(address)) {
				return i;
			}
		}
		throw new AssertionError(address + " not listed");
	}

	@Test
	public void discoveryListsNearbyAdaptersAndRescanRunsItAgain() {
		AvailableDevices screen = scan();
		ListView list = (ListView) screen.findViewById(R.id.ListViewAvailableDevices);
		List<String> found = rows(list);
		// Four rows, of which three are checked by content; the fourth is the address that the
		// bonding test taps.
		assertEquals(4, found.size());
		assertTrue(found.contains(android.R.drawable.stat_sys_data_bluetooth + " OBDII 00:1D:A5:68:98:8B"));
		assertTrue(found.contains(android.R.drawable.stat_sys_headset + " Jabra Talk 50:C2:ED:11:4A:90"));
		assertTrue(found.contains(android.R.drawable.sym_action_call + " Galaxy S5 " + GALAXY));

		((View) screen.findViewById(R.id.rescanButton).getParent()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		long scans = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(i.getAction())).count();
		assertEquals(2, scans);
		// Rescanning the same surroundings gives the same rows in the same order.
		assertEquals(found, rows(list));
	}

	@Test
	public void aRowOfAnUnnamedDeviceReusedForANamedOneShowsItsIconAndAddress() {
		AvailableDevices screen = scan();
		ListView list = (ListView) screen.findViewById(R.id.ListViewAvailableDevices);
		// Adds a device whose name is null, renders it into a fresh row, then passes that row back
		// as convertView for position 0, a named device. The asserts check that the reused row
		// shows its icon and address again.
		screen.adapter.add(new AvailableDevice(android.R.drawable.sym_action_call, null, "11:22:33:44:55:66"));
		View row = screen.adapter.getView(screen.adapter.getCount() - 1, null, list);
		row = screen.adapter.getView(0, row, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.DeviceIcon).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.DeviceAddress).getVisibility());
	}

	@Test
	public void tappingAnAdapterBondsItSavesItsAddressAndOpensSavedDongleList() {
		AvailableDevices screen = scan();
		ListView list = (ListView) screen.findViewById(R.id.ListViewAvailableDevices);
		// Idling after the click runs the posted bonding work and the activity start before the
		// asserts.
		shadowOf(list).performItemClick(position(list, VGATE));
		shadowOf(Looper.getMainLooper()).idle();

		// A successful tap has three effects: the bond state on the default adapter, the address
		// saved under "pairedDeviceAddress" (the default "null" would show it missing) and copied
		// to the static AppConfig field, and SavedDongleList started with the address as
		// "CONNECTED_DEVICE_ONE".
		assertEquals(BluetoothDevice.BOND_BONDED, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(VGATE).getBondState());
		assertEquals(VGATE, PreferenceManager.getDefaultSharedPreferences(screen).getString("pairedDeviceAddress", "null"));
		assertEquals(VGATE, AppConfig.pairedDeviceAddress);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(SavedDongleList.class.getName(), next.getComponent().getClassName());
		assertEquals(VGATE, next.getStringExtra("CONNECTED_DEVICE_ONE"));
	}

	@Test
	public void aBondThatFailsShowsCouldNotPair() {
		AvailableDevices screen = scan();
		ListView list = (ListView) screen.findViewById(R.id.ListViewAvailableDevices);
		shadowOf(list).performItemClick(position(list, GALAXY));
		shadowOf(Looper.getMainLooper()).idle();

		// The latest alert dialog is the failure alert. The bond stays BOND_NONE and no activity
		// is started, so getNextStartedActivity returns null.
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Could Not Pair", dialog.getTitle().toString());
		assertEquals(screen.getString(R.string.could_not_pair_str), dialog.getMessage().toString());
		assertEquals(BluetoothDevice.BOND_NONE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(GALAXY).getBondState());
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void pairingCodeEnablesPairForFourDigitsAndAsksAgainAfterAWrongCode() {
		PairingCode screen = Robolectric.buildActivity(PairingCode.class).setup().get();
		EditText[] boxes = { screen.editText1, screen.editText2, screen.editText3, screen.editText4 };
		String[] typed = { "1", "2", "3", "5" };
		// The pair button is checked before each digit is entered. It is disabled until all four
		// boxes hold a digit, and by then focus has moved on to the fourth box.
		for (int i = 0; i < 4; i++) {
			assertFalse(screen.findViewById(R.id.PairDeviceButton).isEnabled());
			boxes[i].setText(typed[i]);
		}
		assertTrue(screen.findViewById(R.id.PairDeviceButton).isEnabled());
		assertTrue(screen.editText4.hasFocus());

		// The code 1235 is rejected: the title switches to the wrong-code string, the first box is
		// emptied and gets focus, and the button is disabled again.
		screen.findViewById(R.id.PairDeviceButton).performClick();
		assertEquals(screen.getString(R.string.str_pairing_code_wrong_title),
				((TextView) screen.findViewById(R.id.PairingCodeTitle)).getText().toString());
		assertEquals("", screen.editText1.getText().toString());
		assertTrue(screen.editText1.hasFocus());
		assertFalse(screen.findViewById(R.id.PairDeviceButton).isEnabled());
	}
}
