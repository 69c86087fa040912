/*
 * Placeholder for the clear-device positive button; onResume puts the real handler on the button,
 * so this click does nothing.
 */
package com.draravel.faultadvisor;

import android.content.DialogInterface;

class ClearDeviceNoOpListener implements DialogInterface.OnClickListener {

	final ClearDeviceDialogFragment	fragment;

	ClearDeviceNoOpListener(ClearDeviceDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
