/*
 * Asks the user to confirm clearing the log on LogDisplayActivity; the confirm button runs
 * ClearLogConfirmListener3, which restarts that screen, and the negative button just closes. The
 * activity comes through the constructor and again in onAttach when the framework re-creates the
 * fragment.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

public class ClearLogDialogFragment3 extends DialogFragment {
	LogDisplayActivity	activity;

	public ClearLogDialogFragment3(LogDisplayActivity activity) {
		this.activity = activity;
	}

	public ClearLogDialogFragment3() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (LogDisplayActivity) activity;
	}

	@SuppressLint("InlinedApi")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Always uses the device-default dialog theme, with no API-level branch as in the other
		// dialogs.
		ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), android.R.style.Theme_DeviceDefault_Dialog);

		AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);

		return builder.setIcon(R.drawable.cumminslogo).setTitle(R.string.alert_clear_log_head).setMessage(getResources().getString(R.string.alert_clear_log_msg)).setPositiveButton(R.string.alert_delete_guard_positive, new ClearLogConfirmListener3(this)).setNegativeButton(R.string.alert_delete_guard_negative, null).create();

	}
}
