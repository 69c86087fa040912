/*
 * Positive-button handler of the clear-devices dialog: it runs the app's data task, then restarts
 * the device-list screen by finishing it and starting its own intent again.
 */
package com.draravel.faultadvisor;

import android.content.DialogInterface;

import com.draravel.handlers.AppConfig;

class ClearDevicesConfirmListener implements DialogInterface.OnClickListener {

	final ClearDevicesDialogFragment dialog;

	ClearDevicesConfirmListener(ClearDevicesDialogFragment clearDevicesDialogFragment) {
		dialog = clearDevicesDialogFragment;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		AppConfig.runDataTask(this.dialog.getActivity());
		this.dialog.availableDevices.finish();
		this.dialog.startActivity(this.dialog.availableDevices.getIntent());
	}

}
