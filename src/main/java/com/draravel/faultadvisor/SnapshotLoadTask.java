package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.draravel.handlers.EquipmentFetchTask;
import com.draravel.models.DeviceDataList;

/**
 * A class to load data related to snapshot
 */
class SnapshotLoadTask extends EquipmentFetchTask {

	final MainActivityHistory history;
	
	/**
	 * CTOR
	 * @param _history the activity
	 * @param _parent the parent activity passed to the super class constructor
	 * @param _historyMode a flag passed to the super class constructor
	 * @param messageResId the loading message's string resource id, or -1
	 */
	SnapshotLoadTask(MainActivityHistory _history, Activity _parent, boolean _historyMode, int messageResId ) {
		// messageResId is only passed to EquipmentFetchTask.
		super(_parent, _historyMode, messageResId );
		this.history = _history;
	}

	/**
	 * EVENT: Called when data fetching is completed.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onFetchComplete(boolean success, DeviceDataList deviceList) {
		// Results go to _deviceDataIntent, not to deviceDataIntent as in HistoryItemLoadTask.
		history._deviceDataIntent(success, deviceList);
	}
}
