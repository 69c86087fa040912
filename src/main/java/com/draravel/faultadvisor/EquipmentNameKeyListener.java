/*
 * Makes the hardware Back key on the equipment-name dialog act like Cancel, sending the typed text
 * to saveEquipment on the discard path.
 */
package com.draravel.faultadvisor;

import android.content.DialogInterface;
import android.view.KeyEvent;

class EquipmentNameKeyListener implements DialogInterface.OnKeyListener {

	final EquipmentNameDialogFragment	dialog;

	EquipmentNameKeyListener(EquipmentNameDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		boolean retVal = false;
		// Back key is handled like cancel, once, when it is released
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			dialog.saveEquipment(0, dialog.nameEdit.getText().toString(), dialog.descEdit.getText().toString());
			// Returning true consumes the event, so the dialog does not also run its default Back
			// handling.
			retVal = true;
		}
		return retVal;
	}
}
