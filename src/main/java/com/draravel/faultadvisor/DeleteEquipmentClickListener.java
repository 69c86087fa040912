package com.draravel.faultadvisor;

import android.app.AlertDialog;
import android.view.View;

import com.draravel.handlers.AppConfig;
import com.draravel.models.EquipmentHistoryDeviceModel;

class DeleteEquipmentClickListener implements View.OnClickListener {
	final EquipmentHistoryDeviceModel device;
	final EquipmentHistoryOverView overview;

	DeleteEquipmentClickListener(EquipmentHistoryOverView overview, EquipmentHistoryDeviceModel device) {
		this.overview = overview;
		this.device = device;
	}

	@Override
	public void onClick(View v) {
		// During a PGN fetch deletion is blocked and only an info alert is shown.
		if (AppConfig.pgnFetchRunning) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.overview);

			builder.setTitle(R.string.pgnInfo);
			builder.setIcon(R.drawable.cumminslogo);
			builder.setMessage(
					this.overview.getResources().getString(R.string.deleteNotAvailableMessage));

			builder.setCancelable(true);
			builder.setPositiveButton("Ok", null);
			AlertDialog alert = builder.create();
			alert.show();
		} else {
			this.overview.equipName = (String) ((View) v.getParent()).getTag();
			this.overview.ecIDs = this.device.getHistoryCodes();
			// With no history codes, the id is -1 and the equipment is identified by make,
			// model and serial number. DeleteEquipmentListener treats a negative id as this case.
			if (this.overview.ecIDs == null || this.overview.ecIDs.size() <= 0) {
				DeleteEquipmentDialog2 dialog = new DeleteEquipmentDialog2(this.overview, -1, this.device.getMake(), this.device.getModel(), this.device.getSerialNumber());
				dialog.show(this.overview.getSupportFragmentManager(),
						"Alert_Dialog");
			} else {
				// Otherwise the last history code becomes equipID. It goes Integer to String to
				// long.
				String equipID = Integer
						.toString(
								this.overview.ecIDs
										.get(this.overview.ecIDs
												.size() - 1));
				this.overview.equipID = Long
						.parseLong(equipID);
				DeleteEquipmentDialog2 dialog = new DeleteEquipmentDialog2(this.overview, this.overview.equipID);
				dialog.show(this.overview.getSupportFragmentManager(),
						"Alert_Dialog");
			}
		}
	}
}
