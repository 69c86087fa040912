/*
 * Confirmation dialog for the equipment history overview. The positive button hands off to
 * ClearLogListener, which uses the overview field to finish and restart that screen, while the
 * negative button just closes the dialog.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

public class ClearLogDialog2 extends DialogFragment {
	EquipmentHistoryOverView overview;

	public ClearLogDialog2(EquipmentHistoryOverView overview2) {
		this.overview = overview2;
	}

	public ClearLogDialog2() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Taken from the attached activity so the overview is set even when the framework
		// re-creates the fragment through the no-argument constructor.
		overview = (EquipmentHistoryOverView) activity;
	}

	@SuppressLint("InlinedApi")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ContextThemeWrapper themedContext = new ContextThemeWrapper(
				getActivity(),
				android.R.style.Theme_DeviceDefault_Dialog);

		return new AlertDialog.Builder(themedContext)
				.setIcon(R.drawable.cumminslogo)
				.setTitle(R.string.alert_clear_log_head)
				.setMessage(getResources().getString(R.string.alert_clear_log_msg))
				.setPositiveButton(R.string.alert_delete_guard_positive,
						new ClearLogListener(this))
				.setNegativeButton(R.string.alert_delete_guard_negative, null)
				.create();
	}
}
