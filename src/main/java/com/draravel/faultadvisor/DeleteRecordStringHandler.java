package com.draravel.faultadvisor;

import android.app.Activity;

import com.draravel.handlers.DeviceLoadTask;

/**
 * Built from record date and time. Its result goes to the same deleteRecordPost as the id-based
 * handler.
 */
class DeleteRecordStringHandler extends DeviceLoadTask {

	final MainActivity	mainActivity;

	DeleteRecordStringHandler(MainActivity activity, Activity hostActivity, String recordDate, String recordTime) {
		super(hostActivity, recordDate, recordTime);
		this.mainActivity = activity;
	}

	@Override
	public void onDeviceInfo(boolean success, boolean singleDevice, String connectionDate, String connectionTime) {
		mainActivity.deleteRecordPost(success, singleDevice, connectionDate, connectionTime);
	}

}
