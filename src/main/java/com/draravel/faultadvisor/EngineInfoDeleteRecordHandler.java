package com.draravel.faultadvisor;

import android.app.Activity;

import com.draravel.handlers.DeviceLoadTask;

/**
 * Passes the record delete result, folder and file on to deleteRecordPost.
 */
class EngineInfoDeleteRecordHandler extends DeviceLoadTask {
	final EngineInfoTabActivity activity2;
	
	EngineInfoDeleteRecordHandler(EngineInfoTabActivity a, Activity ctx, String folder, String file) {
		super(ctx, folder, file);
		activity2 = a;
	}
	
	@Override
	public void onDeviceInfo(boolean success, boolean deleteFlag, String folder, String file) {
		activity2.deleteRecordPost(success, deleteFlag, folder, file);
	}
}
