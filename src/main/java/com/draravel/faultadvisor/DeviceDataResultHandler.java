/*
 * Receives a finished equipment fetch and routes it in MainActivity. History fetches go to
 * historyDeviceDataIntent; other fetches either fill and show the pending clear-device completion
 * dialog or go to refreshDeviceDataIntent.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.draravel.handlers.EquipmentFetchTask;
import com.draravel.models.DeviceDataList;

class DeviceDataResultHandler extends EquipmentFetchTask {
	final MainActivity	mainActivity;
	/**
	 * Chooses the routing only; historyMode goes to the base task, while this flag steers
	 * onFetchComplete.
	 */
	final boolean forHistory;

	DeviceDataResultHandler(MainActivity activity, Activity hostActivity, boolean historyMode, int messageResId, boolean forHistory) {
		super(hostActivity, historyMode, messageResId);
		this.mainActivity = activity;
		this.forHistory=forHistory;
	}

	@Override
	@SuppressLint("NewApi")
	public void onFetchComplete(boolean result, DeviceDataList incomingDeviceData) {
		if (!forHistory) {
			// After a clear-device request, show the completion dialog first
			if (mainActivity.clearDeviceDialogFinal != null && result) {
				mainActivity.clearDeviceDialogFinal.completed = result;
				mainActivity.clearDeviceDialogFinal.deviceData = incomingDeviceData;
				mainActivity.clearDeviceDialogFinal.show(mainActivity.getSupportFragmentManager(), "Alert_Dialog");
			} else {
				mainActivity.refreshDeviceDataIntent(result, incomingDeviceData);
			}
		} else {
			mainActivity.historyDeviceDataIntent(result, incomingDeviceData);
		}

	}

}
