/*
 * Fetch callback for history deletion. When built with forDelete it hands the result and fetched
 * list to historyDeviceDataIntentForDelete; otherwise the result is dropped.
 */
package com.draravel.faultadvisor;

import android.app.Activity;

import com.draravel.handlers.EquipmentFetchTask;
import com.draravel.models.DeviceDataList;

class HistoryDeleteResultHandler extends EquipmentFetchTask {
	final MainActivity	mainActivity;
	final boolean forDelete;
	
	HistoryDeleteResultHandler(MainActivity activity, Activity hostActivity, boolean historyMode, boolean forDelete) {
		super(hostActivity, historyMode);
		this.mainActivity = activity;
		this.forDelete = forDelete;
	}

	@Override
	public void onFetchComplete(boolean result, DeviceDataList incomingDeviceData) {
		if(forDelete)
			mainActivity.historyDeviceDataIntentForDelete(result, incomingDeviceData);
	}
	
}
