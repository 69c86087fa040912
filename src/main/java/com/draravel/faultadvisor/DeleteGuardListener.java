/*
 * Confirms a single history deletion by passing the record date and time held by DeleteGuardDialog
 * to the activity's deleteHistoryRecord.
 */
package com.draravel.faultadvisor;

import android.content.DialogInterface;

class DeleteGuardListener implements DialogInterface.OnClickListener {
	final DeleteGuardDialog owner;

	DeleteGuardListener(DeleteGuardDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.activity.deleteHistoryRecord(this.owner.recordDate,
				this.owner.recordTime);
	}
}
