package com.draravel.faultadvisor;

import android.app.Activity;

import com.draravel.handlers.DeviceLoadTask;

/**
 * An implementation class for delete history record task
 */
class DeleteHistoryRecordTask extends DeviceLoadTask {

	final MainActivityHistory history;
	
	/**
	 * CTOR
	 * @param _history the activity
	 * @param _parent the parent activity passed to the super class constructor
	 * @param recordDate recorded date
	 * @param recordTime recorded time
	 * @param messageRes the progress message resource
	 */
	DeleteHistoryRecordTask(MainActivityHistory _history, Activity _parent, String recordDate, String recordTime, int messageRes) {
		// The date and time identify the record and are passed unchanged to DeviceLoadTask.
		super(_parent, recordDate, recordTime, messageRes);
		this.history = _history;
	}
	@Override
	public void onDeviceInfo(boolean isValid, boolean isOffline,
			String url, String responseData) {
		// The single-record and delete-all tasks both report to deleteRecordPost, so it must
		// handle either response.
		history.deleteRecordPost(isValid, isOffline, url, responseData);
	}
}
