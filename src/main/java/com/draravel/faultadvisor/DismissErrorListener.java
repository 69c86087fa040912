/*
 * Dialog button handler whose click only closes the dialog; it holds a reference to the
 * device-list screen.
 */
package com.draravel.faultadvisor;

import android.content.DialogInterface;

class DismissErrorListener implements DialogInterface.OnClickListener {

	final AvailableDevices availableDevices;

	DismissErrorListener(AvailableDevices availableDevices) {
		this.availableDevices = availableDevices;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
