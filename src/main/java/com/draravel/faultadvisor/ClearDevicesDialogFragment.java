/*
 * Builds a confirmation alert for the device-list screen. Its positive button hands off to
 * ClearDevicesConfirmListener, and its negative button has no listener, so it only closes the
 * alert.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

public class ClearDevicesDialogFragment extends DialogFragment {
	AvailableDevices availableDevices;

	public ClearDevicesDialogFragment(AvailableDevices availableDevices) {
		this.availableDevices = availableDevices;
	}

	public ClearDevicesDialogFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Re-binds to the host on each attach, so an instance recreated through the empty
		// constructor still reaches the screen. The cast fails if the host is another activity
		// type.
		availableDevices = (AvailableDevices) activity;
	}

	@SuppressLint("InlinedApi")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		ContextThemeWrapper context = new ContextThemeWrapper(getActivity(),
				android.R.style.Theme_DeviceDefault_Dialog);
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setIcon(R.drawable.cumminslogo)
				.setTitle(R.string.alert_clear_log_head)
				.setMessage(this.getResources().getString(R.string.alert_clear_log_msg))
				.setPositiveButton(R.string.alert_delete_guard_positive,
						new ClearDevicesConfirmListener(this))
				.setNegativeButton(R.string.alert_delete_guard_negative, null);

		// Create the AlertDialog object and return it
		return builder.create();
	}
}
