/*
 * Runs an EquipmentHistoryLoadTask with the given activity and hands the success flag and the
 * loaded equipment list to the overview's showequipHistorySummary.
 */
package com.draravel.faultadvisor;

import android.app.Activity;

import com.draravel.handlers.EquipmentHistoryLoadTask;
import com.draravel.models.EquipmentHistoryDeviceModel;

import java.util.ArrayList;

class EquipmentHistoryCallback extends EquipmentHistoryLoadTask {

	EquipmentHistoryCallback(EquipmentHistoryOverView owner, Activity activity) {
		super(activity);
		this.overview = owner;
	}

	final EquipmentHistoryOverView overview;

	@Override
	public void onHistoryLoaded(boolean success, ArrayList<EquipmentHistoryDeviceModel> equipmentList) {
		this.overview.showequipHistorySummary(success, equipmentList);
	}
}
