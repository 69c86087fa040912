package com.draravel.faultadvisor;

import android.app.Activity;

import com.draravel.handlers.EquipmentFetchTask;
import com.draravel.models.DeviceDataList;

/**
 * Class that handles deletion of a history
 */
class DeleteThisHistoryTask extends EquipmentFetchTask {

	final MainActivityHistory history;
	/**
	 * When false, fetched results are dropped and the activity is never called back.
	 */
	final boolean deleteMode;
	
	/**
	 * CTOR
	 * @param _history the activity
	 * @param _parent the parent activity passed to the super class constructor
	 * @param _historyMode the history-mode flag passed to the super class constructor
	 * @param messageRes the progress message resource
	 * @param _deleteMode whether the fetched data is passed on for deletion
	 */
	DeleteThisHistoryTask(MainActivityHistory _history, Activity _parent, boolean _historyMode, int messageRes, boolean _deleteMode ) {
		super(_parent, _historyMode, messageRes);
		history = _history;
		deleteMode = _deleteMode;
	}

	/**
	 * EVENT: Called when data fetching is completed
	 */
	@Override
	public void onFetchComplete(boolean success, DeviceDataList deviceList) {
		if( deleteMode ) {
			history.historyDeviceDataIntentForDelete(success, deviceList );

		}
	}
}
