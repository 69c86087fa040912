package com.draravel.faultadvisor;

import android.app.Activity;

import com.draravel.handlers.DeviceLoadTask;

/**
 * Id-based counterpart of DeleteRecordStringHandler. Both report to deleteRecordPost with the same
 * arguments.
 */
class DeleteRecordLongHandler extends DeviceLoadTask {

	final MainActivity	mainActivity;

	DeleteRecordLongHandler(MainActivity activity, Activity hostActivity, long recordId, boolean byId) {
		super(hostActivity, recordId, byId);
		this.mainActivity = activity;
	}

	@Override
	public void onDeviceInfo(boolean isDeviceRegistered, boolean inControl, String manufacturer, String deviceTypeModel) {
		mainActivity.deleteRecordPost(isDeviceRegistered, inControl, manufacturer, deviceTypeModel);
	}
}
