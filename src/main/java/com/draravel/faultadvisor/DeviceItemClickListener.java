/*
 * Handles taps on the device list. Online, it stores the tapped device's address on the screen and
 * asks the screen to connect; in offline mode it opens the pairing-code screen instead.
 */
package com.draravel.faultadvisor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draravel.handlers.AppConfig;
import com.draravel.handlers.AvailableDevice;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {

	final AvailableDevices availableDevices;

	DeviceItemClickListener(AvailableDevices availableDevices) {
		this.availableDevices = availableDevices;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		System.out.println("AD.mDeviceClickListener.onItemClick() : "
				+ AvailableDevices.doAvailableListDiscovery + " "
				+ AvailableDevices.scanningAdapters + " "
				+ AvailableDevices.tryingConnection + " " + position + " " + id);

		if (!AppConfig.offlineMode) {
			AvailableDevice item = (AvailableDevice) availableDevices.availabledeviceslistview
					.getItemAtPosition(position);
			availableDevices.selectedDeviceAddress = item.getAddress();
			// Connection errors are printed and swallowed, so a failed call gives no visible
			// result from this handler.
			try {
				availableDevices
						.connectDevice(availableDevices.selectedDeviceAddress);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Intent i = new Intent(availableDevices.mContext, PairingCode.class);
			// NO_HISTORY keeps the pairing-code screen out of the back stack once the user leaves
			// it.
			i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			availableDevices.startActivity(i);
		}
	}
}
