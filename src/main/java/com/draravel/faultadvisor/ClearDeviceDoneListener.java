/*
 * Handles Close on the completion dialog by passing its clear result and fetched device list to
 * the activity's refreshDeviceDataIntent.
 */
package com.draravel.faultadvisor;

import android.content.DialogInterface;

class ClearDeviceDoneListener implements DialogInterface.OnClickListener {

	final ClearDeviceDoneDialogFragment	fragment;

	ClearDeviceDoneListener(ClearDeviceDoneDialogFragment clearDeviceDialogFragment) {
		this.fragment = clearDeviceDialogFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.activity.refreshDeviceDataIntent(fragment.completed, fragment.deviceData);
	}
}
