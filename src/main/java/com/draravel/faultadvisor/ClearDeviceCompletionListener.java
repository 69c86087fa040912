/*
 * Handles the Close button of the clear-device completion dialog by sending a back press to that
 * dialog's host activity.
 */
package com.draravel.faultadvisor;

import android.content.DialogInterface;

class ClearDeviceCompletionListener implements DialogInterface.OnClickListener {
	final ClearDeviceCompletionDialog dialog;

	ClearDeviceCompletionListener(ClearDeviceCompletionDialog completionDialog) {
		dialog = completionDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.activity.onBackPressed();		
	}
}
