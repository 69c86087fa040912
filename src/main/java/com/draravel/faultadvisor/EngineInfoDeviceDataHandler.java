/*
 * Fetches equipment data and sends the result to the engine info activity, either to its history
 * view or to its refresh path.
 */
package com.draravel.faultadvisor;

import android.app.Activity;

import com.draravel.handlers.EquipmentFetchTask;
import com.draravel.models.DeviceDataList;

class EngineInfoDeviceDataHandler extends EquipmentFetchTask {
	final EngineInfoTabActivity activity;
	final boolean forHistory;
	
	EngineInfoDeviceDataHandler(EngineInfoTabActivity a, Activity ctx, boolean historyMode, boolean forHistory) {
		super(ctx, historyMode);
		activity = a;
		this.forHistory = forHistory;
	}

	@Override
	public void onFetchComplete(boolean hasResult, DeviceDataList result) {
		if (!forHistory) {
			// A successful fetch after a single-device clear shows the pending completion dialog
			// with the result. A failed fetch, or no pending dialog, falls back to the normal
			// refresh.
			if (activity.clearDeviceDialogFinal != null && hasResult) {
				activity.clearDeviceDialogFinal.success = hasResult;
				activity.clearDeviceDialogFinal.deviceRecord = result;
				activity.clearDeviceDialogFinal.show(activity.getSupportFragmentManager(), "Alert_Dialog");
			} else {
				activity.refreshDeviceDataIntent(hasResult, result);
			} 
		} 
		else {
			activity.historyDeviceDataIntent(hasResult, result);
		}
	}
}
