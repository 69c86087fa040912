package com.draravel.faultadvisor;

import android.app.Activity;

import com.draravel.handlers.EquipmentFetchTask;
import com.draravel.models.DeviceDataList;

/**
 * Fetch task started from the introduction screen; hands the success flag and the device list on
 * to IntroductionMain._deviceDataIntent. messageId goes to the fetch task's progress dialog.
 */
class MainDeviceDataTask extends EquipmentFetchTask {

	final IntroductionMain introduction;

	MainDeviceDataTask(IntroductionMain introduction, Activity activity, boolean historyMode, int messageId) {
		super(activity, historyMode, messageId);
		this.introduction = introduction;
	}

	@Override
	public void onFetchComplete(boolean success, DeviceDataList deviceList) {
		this.introduction._deviceDataIntent(success, deviceList);
	}
}
