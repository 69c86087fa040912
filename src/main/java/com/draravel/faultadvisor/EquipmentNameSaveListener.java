/*
 * Handles the positive button of the equipment-name dialog by saving the current name and
 * description through saveEquipment's BUTTON_POSITIVE path.
 */
package com.draravel.faultadvisor;

import android.content.DialogInterface;

class EquipmentNameSaveListener implements DialogInterface.OnClickListener {

	final EquipmentNameDialogFragment	dialog;

	EquipmentNameSaveListener(EquipmentNameDialogFragment equipmentNameDialog) {
		dialog = equipmentNameDialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialog.saveEquipment(DialogInterface.BUTTON_POSITIVE, dialog.nameEdit.getText().toString(), dialog.descEdit.getText().toString());
	}
}
