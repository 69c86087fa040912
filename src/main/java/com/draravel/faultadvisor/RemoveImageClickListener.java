/*
 * Remove button in the equipment-name dialog; asks MainActivity to remove the equipment image.
 */
package com.draravel.faultadvisor;

import android.view.View;

class RemoveImageClickListener implements View.OnClickListener {

	final EquipmentNameDialogFragment	dialog;

	RemoveImageClickListener(EquipmentNameDialogFragment equipmentNameDialog) {
		this.dialog = equipmentNameDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.activity.removeImage();
	}
}
