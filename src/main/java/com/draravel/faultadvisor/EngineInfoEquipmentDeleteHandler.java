package com.draravel.faultadvisor;

import android.app.Activity;

import com.draravel.handlers.DeleteEquipmentTask;

class EngineInfoEquipmentDeleteHandler extends DeleteEquipmentTask {
	final EngineInfoTabActivity activity;
	
	EngineInfoEquipmentDeleteHandler(EngineInfoTabActivity a, Activity ctx, long ecId) {
		super(ctx, ecId);
		activity = a;
	}

	@Override
	public void onDeleteResult(boolean result, long deletedId) {
		// Passes the equipment delete result and id on to deleteEquipmentPost.
		activity.deleteEquipmentPost(result, deletedId);
	}
}
