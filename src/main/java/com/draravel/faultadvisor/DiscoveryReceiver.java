package com.draravel.faultadvisor;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draravel.handlers.AppConfig;

/**
 * Collects the devices a discovery pass finds into AppConfig.knownDevices, and rebuilds the saved
 * dongle list when the pass ends, so bonded devices that were found lose their "(not in range)"
 * suffix.
 */
class DiscoveryReceiver extends BroadcastReceiver {

	final SavedDongleList savedDongleList;

	DiscoveryReceiver(SavedDongleList savedDongleList) {
		this.savedDongleList = savedDongleList;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// When discovery finds a device
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			AppConfig.knownDevices.add(device);
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			savedDongleList.displayPairedDevices();
		}
	}
}
