package com.draravel.faultadvisor;

import android.app.Activity;

import com.draravel.handlers.EquipmentFetchTask;
import com.draravel.models.DeviceDataList;

/**
 * Implementation of task performed when a history record in the history page is clicked.  
 */
class HistoryItemLoadTask extends EquipmentFetchTask {

	/**
	 * The activity that receives the fetched data; the parent and flag are only passed to
	 * EquipmentFetchTask.
	 */
	final MainActivityHistory history;
	
	/**
	 * CTOR 
	 * @param _history the activity
	 * @param _parent the parent activity passed to the super class constructor
	 * @param _historyMode the history-mode flag passed to the super class constructor
	 */
	HistoryItemLoadTask(MainActivityHistory _history, Activity _parent, boolean _historyMode) {
		super(_parent, _historyMode);
		this.history = _history;
	}
	
	/**
	 * EVENT: Called when data fetching is completed; passes the
	 * fetched device data on to the history activity.
	 */
	@Override
	public void onFetchComplete(boolean success, DeviceDataList deviceDataList) {
		// Passes the flag and the list on unchanged; the history activity handles both outcomes.
		history.deviceDataIntent(success, deviceDataList);
	}
}
