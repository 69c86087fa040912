/*
 * Forwards the outcome of an EquipmentFetchTask to its AvailableAdapters owner, passing the
 * success flag and the device list unchanged to deviceDataIntent.
 */
package com.draravel.faultadvisor;

import android.app.Activity;

import com.draravel.handlers.EquipmentFetchTask;
import com.draravel.models.DeviceDataList;

class AvailableDeviceCallback extends EquipmentFetchTask {

	AvailableDeviceCallback(AvailableAdapters availableAdapters, Activity activity,
			boolean historyMode, int messageId) {
		// History mode and the message id go straight to the fetch task; this callback keeps only
		// the owner.
		super(activity, historyMode, messageId);
		this.owner = availableAdapters;
	}

	final AvailableAdapters owner;

	@Override
	public void onFetchComplete(boolean success, DeviceDataList deviceList) {
		this.owner.deviceDataIntent(success, deviceList);
	}
}
