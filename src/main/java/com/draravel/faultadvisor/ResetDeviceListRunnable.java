/*
 * Empties the device-list adapter and redraws it. Then, if the screen has a handler, it posts the
 * screen's own runnable and marks the handler as enabled.
 */
package com.draravel.faultadvisor;

class ResetDeviceListRunnable implements Runnable {
	final AvailableDevices availableDevices;

	ResetDeviceListRunnable(AvailableDevices availableDevices) {
		this.availableDevices = availableDevices;
	}

	@Override
	public void run() {
		// Remove all devices; repaint
		availableDevices.adapter.clear();
		availableDevices.adapter.notifyDataSetChanged();

		// Repeat
		if (availableDevices.handler != null) {
			availableDevices.handler.post(this.availableDevices.runnable);
			availableDevices.handlerEnabled = true;
		}
	}
}
