/*
 * Fetch task built without a message id that passes the success flag and device list to the
 * overview's deviceDataIntent, unlike EquipmentDeviceDataCallback, which calls _deviceDataIntent.
 */
package com.draravel.faultadvisor;

import android.app.Activity;

import com.draravel.handlers.EquipmentFetchTask;
import com.draravel.models.DeviceDataList;

class HistoryDeviceDataCallback extends EquipmentFetchTask {

	HistoryDeviceDataCallback(EquipmentHistoryOverView owner, Activity activity, boolean historyMode) {
        super(activity, historyMode);
        this.overview = owner;
    }

	final EquipmentHistoryOverView overview;

	@Override
	public void onFetchComplete(boolean success, DeviceDataList deviceDataList) {
		this.overview.deviceDataIntent(success, deviceDataList);
	}
}
