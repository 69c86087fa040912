/*
 * Fetches equipment data and passes the result to the activity's historyDeviceDataIntentForDelete,
 * but only when built in delete mode.
 */
package com.draravel.faultadvisor;

import android.app.Activity;

import com.draravel.handlers.EquipmentFetchTask;
import com.draravel.models.DeviceDataList;

class EngineInfoDeviceDataDeleteHandler extends EquipmentFetchTask {
	final EngineInfoTabActivity activity;
	final boolean deleteMode;
	
	EngineInfoDeviceDataDeleteHandler(EngineInfoTabActivity a, Activity ctx, boolean historyMode, boolean deleteFlag) {
		super(ctx, historyMode);
		activity = a;
		deleteMode = deleteFlag;
	}

	@Override
	public void onFetchComplete(boolean hasResult, DeviceDataList result) {
		// With deleteMode false the result is dropped, and the activity gets no callback.
		if (deleteMode) {
			activity.historyDeviceDataIntentForDelete(hasResult, result);
		}
	}
}
