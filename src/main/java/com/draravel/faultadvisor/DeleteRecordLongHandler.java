/*
 * Loads device information for an equipment id and passes the outcome, the single-device flag and
 * the connection date and time to MainActivity's deleteRecordPost.
 */
package com.draravel.faultadvisor;

import android.app.Activity;

import com.draravel.handlers.DeviceLoadTask;

class DeleteRecordLongHandler extends DeviceLoadTask {

	final MainActivity	mainActivity;

	DeleteRecordLongHandler(MainActivity activity, Activity hostActivity, long equipmentId, boolean byId) {
		super(hostActivity, equipmentId, byId);
		this.mainActivity = activity;
	}

	@Override
	public void onDeviceInfo(boolean success, boolean singleDevice, String connectionDate, String connectionTime) {
		mainActivity.deleteRecordPost(success, singleDevice, connectionDate, connectionTime);
	}
}
