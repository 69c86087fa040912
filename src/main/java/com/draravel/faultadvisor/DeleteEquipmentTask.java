/*
 * Binds the shared delete-equipment task to MainActivity, forwarding the success flag and
 * equipment id to deleteEquipmentPost.
 */
package com.draravel.faultadvisor;

import android.app.Activity;

class DeleteEquipmentTask extends com.draravel.handlers.DeleteEquipmentTask {
	final MainActivity	mainActivity;

	DeleteEquipmentTask(MainActivity activity, Activity hostActivity, long ecId) {
		super(hostActivity, ecId);
		this.mainActivity = activity;
	}

	@Override
	public void onDeleteResult(boolean result, long ecId) {
		mainActivity.deleteEquipmentPost(result, ecId);
	}
}
