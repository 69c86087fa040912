package com.draravel.faultadvisor;

import android.app.Activity;

import com.draravel.handlers.DeleteEquipmentTask;

class EngineInfoEquipmentDeleteHandler extends DeleteEquipmentTask {
	final EngineInfoTabActivity activity5;
	
	EngineInfoEquipmentDeleteHandler(EngineInfoTabActivity a, Activity ctx, long ID) {
		super(ctx, ID);
		activity5 = a;
	}

	@Override
	public void onDeleteResult(boolean result, long deletedId) {
		// Passes the equipment delete result and id on to deleteEquipmentPost.
		activity5.deleteEquipmentPost(result, deletedId);
	}
}
