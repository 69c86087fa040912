/*
 * Positive-button handler for the delete-all dialog: asks the dialog's activity to delete every
 * history record for the equipId the dialog read when it was built.
 */
package com.draravel.faultadvisor;

import android.content.DialogInterface;

/**
 * Click listener for delete all guard feature.
 */
class DeleteAllGuardsClickListener implements DialogInterface.OnClickListener {

	final DeleteAllGuardsDialog2 dialog;
	DeleteAllGuardsClickListener(DeleteAllGuardsDialog2 _dialog) {
		this.dialog = _dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {

		dialog.activity.deleteAllHistoryRecord(dialog.equipId);

	}
}
