/*
 * Confirmation dialog for clearing the log, shown over a ContactCummins screen. The positive
 * button hands off to ClearLogConfirmListener, which uses the activity field kept here; the
 * negative button, with a null listener, only dismisses.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

public class ClearLogDialogFragment extends DialogFragment {

	ContactCummins activity;

	public ClearLogDialogFragment(ContactCummins activity) {
		super();
		this.activity = activity;
	}

	/**
	 * The framework recreates fragments through a public no-argument constructor, and onAttach
	 * then fills in the activity field.
	 */
	public ClearLogDialogFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is not a ContactCummins.
		this.activity = (ContactCummins) activity;
	}

	@SuppressLint("InlinedApi")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ContextThemeWrapper context = new ContextThemeWrapper(this.getActivity(), android.R.style.Theme_DeviceDefault_Dialog);
		return new AlertDialog.Builder(context).setIcon(R.drawable.cumminslogo).setTitle(R.string.alert_clear_log_head).setMessage(this.getResources().getString(R.string.alert_clear_log_msg))
				.setPositiveButton(R.string.alert_delete_guard_positive, new ClearLogConfirmListener(this))
				.setNegativeButton(R.string.alert_delete_guard_negative, null).create();
	}

}
