/*
 * Positive-button handler that asks the dialog's activity to delete all history records for the
 * device id the dialog read from its intent.
 */
package com.draravel.faultadvisor;

import android.content.DialogInterface;

class DeleteAllGuardsListener implements DialogInterface.OnClickListener {
	final DeleteAllGuardsDialog owner;

	DeleteAllGuardsListener(DeleteAllGuardsDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.activity.deleteAllHistoryRecord(this.owner.deviceId);
	}
}
