/*
 * Builds the clear-log confirmation dialog with the device default dialog theme. Its positive
 * button hands this fragment to ClearLogClickListener, which reads the activity field; the
 * negative button only closes the dialog.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

/**
 * Dialog fragment class that confirms if user really wants to clear the log.
 */
public class ClearLogDialog3 extends DialogFragment {
	
	/**
	 * Set by the one-argument constructor, or by onAttach when the fragment is recreated through
	 * the no-argument constructor; ClearLogClickListener reads it.
	 */
	MainActivity activity;
	public ClearLogDialog3(MainActivity _activity) {
		this.activity = _activity;
	}

	public ClearLogDialog3() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity is not a MainActivity.
		this.activity = (MainActivity) activity;
	}

	@SuppressLint("InlinedApi")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper( getActivity(), android.R.style.Theme_DeviceDefault_Dialog );
		return new AlertDialog.Builder(contextThemeWrapper)
		.setIcon(R.drawable.cumminslogo)
		.setTitle(R.string.alert_clear_log_head)
		.setMessage(getResources().getString(R.string.alert_clear_log_msg))
		.setPositiveButton(R.string.alert_delete_guard_positive, new ClearLogClickListener(this))
		.setNegativeButton(R.string.alert_delete_guard_negative, null)
		.create();
	}
}
