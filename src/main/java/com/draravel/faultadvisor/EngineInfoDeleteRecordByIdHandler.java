/*
 * Runs a DeviceLoadTask for a record id with a delete flag, then passes its success, delete flag,
 * folder and file unchanged to the activity's deleteRecordPost.
 */
package com.draravel.faultadvisor;

import android.app.Activity;

import com.draravel.handlers.DeviceLoadTask;

class EngineInfoDeleteRecordByIdHandler extends DeviceLoadTask {
	final EngineInfoTabActivity activity;
	
	EngineInfoDeleteRecordByIdHandler(EngineInfoTabActivity a, Activity ctx, long id, boolean deleteFlag) {
		super(ctx, id, deleteFlag);
		activity = a;
	}
	
	@Override
	public void onDeviceInfo(boolean success, boolean deleteFlag, String folder, String file) {
		activity.deleteRecordPost(success, deleteFlag, folder, file);
	}
}
