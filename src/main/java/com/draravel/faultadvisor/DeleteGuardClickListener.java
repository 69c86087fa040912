/*
 * Positive-button handler for the delete-guard dialog: asks the activity to delete the history
 * record that matches the date and time the dialog captured when it was built.
 */
package com.draravel.faultadvisor;

import android.content.DialogInterface;

/**
 * 
 * Click listener for delete guard feature.
 * 
 */
class DeleteGuardClickListener implements DialogInterface.OnClickListener {

	final DeleteGuardDialog2 dialog;
	DeleteGuardClickListener(DeleteGuardDialog2 _dialog) {
		this.dialog = _dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {

		dialog.activity.deleteHistoryRecord(dialog.recordDate, dialog.recordTime);
	}

}
