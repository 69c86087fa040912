/*
 * Sleeps in the background for the given milliseconds, then on the UI thread fills the screen's
 * list with dummy entries and stops the spinner.
 */
package com.draravel.faultadvisor;

import android.os.AsyncTask;

class DeviceScanTask extends AsyncTask<Long, Void, Void> {

	final AvailableDevices availableDevices;
	
	DeviceScanTask(AvailableDevices availableDevices) {
		this.availableDevices = availableDevices;
	}

	@Override
	protected Void doInBackground(Long... params) {
		// Wait for the given number of milliseconds.
		try{
			// A failure such as a missing argument is printed, and the task still finishes.
			Thread.sleep(params[0]);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		availableDevices.createDummyList();
		availableDevices.adapter.notifyDataSetChanged();
		availableDevices.bluetoothScanningRotation
				.stopRotation();
	}
	
	

}
