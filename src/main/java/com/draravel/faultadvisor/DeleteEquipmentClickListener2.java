/*
 * Positive-button handler for the delete-equipment dialog. It refreshes the activity's equipID
 * from the first entry of the intent's currentEquipmentData list, then asks the activity to delete
 * that equipment.
 */
package com.draravel.faultadvisor;

import android.content.DialogInterface;

import com.draravel.models.DeviceDataModel;

import java.util.ArrayList;

/**
 * Click listener for delete equipment feature.
 * 
 */
class DeleteEquipmentClickListener2 implements DialogInterface.OnClickListener {

	final DeleteEquipmentDialog3 dialog;
	DeleteEquipmentClickListener2(DeleteEquipmentDialog3 _dialog) {
		this.dialog = _dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		
		ArrayList<DeviceDataModel> data = dialog.activity.getIntent().getParcelableArrayListExtra("currentEquipmentData");
		if(data != null && data.size() > 0) {
			DeviceDataModel dataModel = data.get(0);
			dialog.activity.equipID = dataModel.getReportRowId();
		}
		// If the list is missing or empty, the equipID the activity already holds is used
		// unchanged.
		dialog.activity.deleteEquipment(dialog.activity.equipID);

	}

}
