/*
 * Fetch task the overview starts with a message id; when the fetch ends it passes the success flag
 * and device list to the overview's _deviceDataIntent, not to deviceDataIntent.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.draravel.handlers.EquipmentFetchTask;
import com.draravel.models.DeviceDataList;

class EquipmentDeviceDataCallback extends EquipmentFetchTask {

	EquipmentDeviceDataCallback(EquipmentHistoryOverView owner, Activity activity, boolean historyMode, int messageId) {
        super(activity, historyMode, messageId);
        this.overview = owner;
    }

	final EquipmentHistoryOverView overview;

	@SuppressLint("NewApi")
	@Override
	public void onFetchComplete(boolean success, DeviceDataList deviceDataList) {
		this.overview._deviceDataIntent(success, deviceDataList);
	}
}
