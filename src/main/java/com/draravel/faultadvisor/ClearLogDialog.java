/*
 * Builds a delete-guard confirmation for clearing the log. Its positive button hands the dialog to
 * a RestartOnClickListener, and its negative button only dismisses. The host activity is set by
 * the constructor or, after recreation through the empty constructor, by onAttach.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

public class ClearLogDialog extends DialogFragment {
	EngineInfoTabActivity activity;

	public ClearLogDialog(EngineInfoTabActivity engineInfoTabActivity) {
		super();
		activity = engineInfoTabActivity;
	}

	public ClearLogDialog() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be an EngineInfoTabActivity, or this cast throws.
		this.activity = (EngineInfoTabActivity) activity;
	}

	@SuppressLint("InlinedApi")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Unlike the clear-device dialogs, this one uses the device-default theme without checking
		// the SDK level.
		ContextThemeWrapper wrapper = new ContextThemeWrapper(this.getActivity(), 
				android.R.style.Theme_DeviceDefault_Dialog);
		AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);

		builder.setIcon(R.drawable.cumminslogo)
				.setTitle(R.string.alert_clear_log_head)
				.setMessage(getResources().getString(R.string.alert_clear_log_msg))
				.setPositiveButton(R.string.alert_delete_guard_positive,
						new RestartOnClickListener(this))
				.setNegativeButton(R.string.alert_delete_guard_negative, null);
		return builder.create();
	}
}
