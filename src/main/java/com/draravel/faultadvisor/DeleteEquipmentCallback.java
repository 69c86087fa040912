/*
 * Runs an id-based DeleteEquipmentTask and reports its success flag and equipment id back to the
 * overview's deleteEquipmentPost.
 */
package com.draravel.faultadvisor;

import android.app.Activity;

import com.draravel.handlers.DeleteEquipmentTask;

class DeleteEquipmentCallback extends DeleteEquipmentTask {

	DeleteEquipmentCallback(EquipmentHistoryOverView owner, Activity activity, long equipId) {
		super(activity, equipId);
		this.overview = owner;
	}

	final EquipmentHistoryOverView overview;

	@Override
	public void onDeleteResult(boolean success, long equipID) {
		this.overview.deleteEquipmentPost(success, equipID);
	}
}
