package com.draravel.faultadvisor;

import android.app.Activity;

import com.draravel.handlers.EquipmentFetchTask;
import com.draravel.models.DeviceDataList;

class EngineInfoDeviceDataHandler extends EquipmentFetchTask {
	final EngineInfoTabActivity activity6;
	final boolean historyMode2;
	
	EngineInfoDeviceDataHandler(EngineInfoTabActivity a, Activity ctx, boolean result, boolean historyFlag) {
		super(ctx, result);
		activity6 = a;
		historyMode2 = historyFlag;
	}

	@Override
	public void onFetchComplete(boolean hasResult, DeviceDataList result) {
		if (!historyMode2) {
			// A pending completion dialog with a result is shown instead of a refresh. History
			// mode always takes the history path.
			if (activity6.clearDeviceDialogFinal != null && hasResult) {
				activity6.clearDeviceDialogFinal.success = hasResult;
				activity6.clearDeviceDialogFinal.deviceRecord = result;
				activity6.clearDeviceDialogFinal.show(activity6.getSupportFragmentManager(), "Alert_Dialog");
			} else {
				activity6.refreshDeviceDataIntent(hasResult, result);
			} 
		} 
		else {
			activity6.historyDeviceDataIntent(hasResult, result);
		}
	}
}
