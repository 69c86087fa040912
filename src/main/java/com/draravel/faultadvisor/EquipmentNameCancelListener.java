/*
 * Handles Cancel on the equipment-name dialog by calling saveEquipment with 0, the non-save path
 * that drops a photo taken during the edit.
 */
package com.draravel.faultadvisor;

import android.content.DialogInterface;

class EquipmentNameCancelListener implements DialogInterface.OnClickListener {
	final EquipmentNameDialogFragment	dialog;

	EquipmentNameCancelListener(EquipmentNameDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialog.saveEquipment(0, dialog.nameEdit.getText().toString(), dialog.descEdit.getText().toString());
	}
}
