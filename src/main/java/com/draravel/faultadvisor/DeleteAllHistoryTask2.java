package com.draravel.faultadvisor;

import android.app.Activity;

import com.draravel.handlers.DeviceLoadTask;

/**
 * Implementation class for Delete all history task
 */
class DeleteAllHistoryTask2 extends DeviceLoadTask {

	final MainActivityHistory history;
	
	/**
	 * CTOR
	 * @param _history the activity
	 * @param _parent the parent activity passed to the super class constructor
	 * @param _equipID equipment ID
	 * @param _useDeviceId delete every history record of the equipment id
	 */
	DeleteAllHistoryTask2(MainActivityHistory _history, Activity _parent, long _equipID, boolean _useDeviceId) {
		// Uses the equipment-id constructor of DeviceLoadTask, not the date-and-time one.
		super( _parent, _equipID, _useDeviceId);
		this.history = _history;
	}
	@Override
	public void onDeviceInfo( boolean isValid, boolean isOffline, String url, String responseData) {
		// Shares deleteRecordPost with DeleteHistoryRecordTask.
		history.deleteRecordPost(isValid, isOffline, url, responseData);
	}
}
