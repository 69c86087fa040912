package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

/**
 * Asks for confirmation before clearing the log on the adapters screen; it keeps the screen so
 * RestartOnClickListener2 can restart it.
 */
public class ClearLogDialogFragment2 extends DialogFragment {

	AvailableAdapters adapters;

	public ClearLogDialogFragment2(AvailableAdapters availableAdapters) {
		super();
		this.adapters = availableAdapters;
	}

	public ClearLogDialogFragment2() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		adapters = (AvailableAdapters) activity;
	}

	@SuppressLint("InlinedApi")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ContextThemeWrapper context = new ContextThemeWrapper(this.getActivity(), android.R.style.Theme_DeviceDefault_Dialog);
		// Confirming goes to RestartOnClickListener2; the negative button only closes the dialog.
		return new AlertDialog.Builder(context).setIcon(R.drawable.cumminslogo).setTitle(R.string.alert_clear_log_head).setMessage(this.getResources().getString(R.string.alert_clear_log_msg))
				.setPositiveButton(R.string.alert_delete_guard_positive, new RestartOnClickListener2(this))
				.setNegativeButton(R.string.alert_delete_guard_negative, null).create();
	}

}
