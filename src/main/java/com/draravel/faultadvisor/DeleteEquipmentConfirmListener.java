package com.draravel.faultadvisor;

import android.content.DialogInterface;
import android.os.Bundle;

import com.draravel.models.DeviceDataModel;

class DeleteEquipmentConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final DeleteEquipmentDialog dialog;

	DeleteEquipmentConfirmListener(DeleteEquipmentDialog a) {
		dialog = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Delete the selected equipment (via equipmentId) and refresh the
		// data list
		Bundle data = this.dialog.activity.getIntent().getExtras();
		DeviceDataModel deviceData;

		// Without extras, the activity's current equipID is used. With extras, the parcel must
		// hold equipmentDeviceData, or getReportRowId throws.
		if (data != null) {
			deviceData = data.getParcelable("equipmentDeviceData");
			this.dialog.activity.equipID = deviceData.getReportRowId();
		}
		// Delete the equipment
		this.dialog.activity.deleteEquipment(this.dialog.activity.equipID);
	}
}
