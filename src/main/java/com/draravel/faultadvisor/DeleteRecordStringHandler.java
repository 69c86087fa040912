package com.draravel.faultadvisor;

import android.app.Activity;

import com.draravel.handlers.DeviceLoadTask;

/**
 * Built from manufacturer and model. Its result goes to the same deleteRecordPost as the id-based
 * handler.
 */
class DeleteRecordStringHandler extends DeviceLoadTask {

	final MainActivity	mainActivity;

	DeleteRecordStringHandler(MainActivity activity, Activity hostActivity, String manufacturer, String deviceTypeModel) {
		super(hostActivity, manufacturer, deviceTypeModel);
		this.mainActivity = activity;
	}

	@Override
	public void onDeviceInfo(boolean isDeviceRegistered, boolean inControl, String manufacturer, String deviceTypeModel) {
		mainActivity.deleteRecordPost(isDeviceRegistered, inControl, manufacturer, deviceTypeModel);
	}

}
