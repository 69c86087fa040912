/*
 * Runs a DeviceLoadTask for a folder and file pair, then passes the reported success, delete flag,
 * folder and file to the activity's deleteRecordPost.
 */
package com.draravel.faultadvisor;

import android.app.Activity;

import com.draravel.handlers.DeviceLoadTask;

class EngineInfoDeleteRecordHandler extends DeviceLoadTask {
	final EngineInfoTabActivity activity;
	
	EngineInfoDeleteRecordHandler(EngineInfoTabActivity a, Activity ctx, String folder, String file) {
		super(ctx, folder, file);
		activity = a;
	}
	
	@Override
	public void onDeviceInfo(boolean success, boolean deleteFlag, String folder, String file) {
		activity.deleteRecordPost(success, deleteFlag, folder, file);
	}
}
