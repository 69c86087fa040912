/*
 * On confirmation, prepares the completion dialog and flags a single-device fault clear in the
 * global AppConfig state, then asks the activity to refresh its connection.
 */
package com.draravel.faultadvisor;

import android.content.DialogInterface;

import com.draravel.handlers.AppConfig;

class ClearDeviceConfirmListener implements DialogInterface.OnClickListener {
	final ClearDeviceDialog dialog;
	final StatusHolder selection;

	ClearDeviceConfirmListener(ClearDeviceDialog clearDeviceDialog, StatusHolder selection) {
		dialog = clearDeviceDialog;
		this.selection = selection;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// This is created before the refresh, so the device-data handler can find it and show it
		// once the fetch returns with a result.
		this.dialog.activity.clearDeviceDialogFinal = new ClearDeviceCompletionDialog(this.dialog.activity);
		AppConfig.clearFaultsDeviceId = this.selection.getPosition();
		AppConfig.clearAllDeviceFaults = false;
		AppConfig.clearOneDeviceFaults = true;
		this.dialog.activity.refreshConnection();		
	}
}
