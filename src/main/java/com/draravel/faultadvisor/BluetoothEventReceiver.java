/*
 * Reacts to Bluetooth broadcasts for the device-list screen it holds. A discovered device is added
 * to that screen's list. When discovery finishes, the scan flags are reset and the scanning
 * spinner stops. A bond or link change either hands a newly bonded device back to the screen or
 * reports a failed pairing. State is shared through static flags on AvailableDevices, which this
 * receiver reads and clears. The tryingConnection flag gates the failure dialog, so only one of
 * the bond-change and disconnect paths reports a given failed attempt.
 */
package com.draravel.faultadvisor;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.draravel.handlers.AppConfig;
import com.draravel.handlers.AvailableDevice;

class BluetoothEventReceiver extends BroadcastReceiver {

	final AvailableDevices availableDevices;

	BluetoothEventReceiver(AvailableDevices availableDevices) {
		this.availableDevices = availableDevices;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		System.out.println("AD.mReceiver.onReceive() : "
				+ AvailableDevices.doAvailableListDiscovery + " "
				+ AvailableDevices.scanningAdapters + " "
				+ AvailableDevices.tryingConnection + " " + action);

		// When discovery finds a device
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			// Get the BluetoothDevice object from the Intent
			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// Add the name and address to an array adapter to show in a
			// ListView
			AvailableDevice newDevice = new AvailableDevice(AppConfig
					.iconForType(device.getBluetoothClass().getDeviceClass()),
					device.getName(), device.getAddress());
			// The screen's own check decides what counts as a duplicate, so a device found twice
			// appears once in the list. knownDevices below still receives it on every find.
			if (!availableDevices.adapterContains(device))
				availableDevices.adapter.add(newDevice);

			// Makes the divider and the list visible on each find, whatever their visibility was
			// before.
			availableDevices.findViewById(R.id.line).setVisibility(
					View.VISIBLE);
			availableDevices.availabledeviceslistview.setVisibility(View.VISIBLE);

			AppConfig.knownDevices.add(device);
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			// Resets the two scan flags that are logged above and stops the scanning spinner,
			// since discovery has ended.
			AvailableDevices.scanningAdapters = false;
			AvailableDevices.doAvailableListDiscovery = true;
			availableDevices.bluetoothScanningRotation
					.stopRotation();
		} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent
				.getAction())) {
			// A missing extra reads as -1, which matches none of the bond-state constants, so such
			// an intent takes no branch.
			int prevState = intent.getIntExtra(
					BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);
			int state = intent
					.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);

			System.out.println("Bond state changed : " + prevState + " --> "
					+ state);

			// Only transitions out of BOND_BONDING matter. Bonding to bonded hands the device to
			// the screen. Bonding to any other state is a failed pairing, but only while a
			// connection attempt is under way.
			if (prevState == BluetoothDevice.BOND_BONDING) {
				if (state == BluetoothDevice.BOND_BONDED) {
					BluetoothDevice device = intent
							.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					availableDevices.checkForSelectedDevice(device);
				} else if (AvailableDevices.tryingConnection) {
					// The flag is cleared before the dialog appears, so a later ACL-disconnect
					// broadcast for the same attempt does not show a second dialog.
					AvailableDevices.tryingConnection = false;
					System.out
							.println("Could Not Pair: Bond state changed. "
									+ state);

					AlertDialog.Builder builder = new AlertDialog.Builder(
							availableDevices.mContext);
					builder.setTitle("Could Not Pair").setIcon(
							R.drawable.cumminslogo);
					builder.setMessage(
							Html.fromHtml(availableDevices
									.getString(R.string.could_not_pair_str)))
							.setCancelable(false)
							.setPositiveButton("Ok", new PairFailureDismissListener(this));
					AlertDialog alert = builder.create();
					alert.show();
				}
			}
		} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent
				.getAction())) {
			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// A disconnect counts as a pairing failure only when the device ended up unbonded
			// during a connection attempt; other disconnects are ignored.
			if (device.getBondState() == BluetoothDevice.BOND_NONE
					&& AvailableDevices.tryingConnection) {
				AvailableDevices.tryingConnection = false;
				System.out.println("Could Not Pair: ACL disconnected.");

				AlertDialog.Builder builder = new AlertDialog.Builder(
						availableDevices.mContext);
				builder.setTitle("Could Not Pair").setIcon(
						R.drawable.cumminslogo);
				builder.setMessage(
						Html.fromHtml(availableDevices
								.getString(R.string.could_not_pair_str)))
						.setCancelable(false)
						.setPositiveButton("Ok", new PairAclDismissListener(this));
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}
}
