/*
 * Scheduled step that starts device discovery on AvailableDevices only when the static discovery
 * flag is on and no connection attempt is running.
 */
package com.draravel.faultadvisor;

class DiscoveryRunnable implements Runnable {
	final AvailableDevices	devices;

	DiscoveryRunnable(AvailableDevices availabledevices) {
		devices = availabledevices;
	}

	@Override
	public void run() {
		System.out.println("AD.Runnable.run() : " + AvailableDevices.doAvailableListDiscovery + " " + AvailableDevices.scanningAdapters + " " + AvailableDevices.tryingConnection);
		if (AvailableDevices.doAvailableListDiscovery && !AvailableDevices.tryingConnection)
			devices.doDiscovery();
	}

}
