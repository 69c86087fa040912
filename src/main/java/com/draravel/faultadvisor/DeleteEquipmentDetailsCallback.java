package com.draravel.faultadvisor;

import android.app.Activity;

import com.draravel.handlers.DeleteEquipmentTask;

/**
 * Deletes by part, model and description. It reports to the same deleteEquipmentPost as the
 * id-based delete.
 */
class DeleteEquipmentDetailsCallback extends DeleteEquipmentTask {

	DeleteEquipmentDetailsCallback(EquipmentHistoryOverView owner, Activity activity, long equipId, String part, String model, String description) {
		super(activity, equipId, part, model, description);
		this.overview = owner;
	}

	final EquipmentHistoryOverView overview;

	@Override
	public void onDeleteResult(boolean success, long equipID) {
		this.overview.deleteEquipmentPost(success, equipID);
	}
}
