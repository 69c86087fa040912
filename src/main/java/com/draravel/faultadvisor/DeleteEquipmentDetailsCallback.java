package com.draravel.faultadvisor;

import android.app.Activity;

import com.draravel.handlers.DeleteEquipmentTask;

/**
 * Deletes by make, model and serial number. It reports to the same deleteEquipmentPost as the
 * id-based delete.
 */
class DeleteEquipmentDetailsCallback extends DeleteEquipmentTask {

	DeleteEquipmentDetailsCallback(EquipmentHistoryOverView owner, Activity activity, long equipId, String make, String model, String serialNumber) {
		super(activity, equipId, make, model, serialNumber);
		this.overview = owner;
	}

	final EquipmentHistoryOverView overview;

	@Override
	public void onDeleteResult(boolean success, long equipID) {
		this.overview.deleteEquipmentPost(success, equipID);
	}
}
