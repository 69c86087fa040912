/*
 * Dialog button handler that closes the dialog on click and does nothing else.
 */
package com.draravel.faultadvisor;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final AvailableDevices availableDevices;
	
	DismissDialogListener(AvailableDevices availableDevices) {
		this.availableDevices = availableDevices;
	}

	@Override
	public void onClick(DialogInterface d, int i) {
		d.dismiss();

	}

}
