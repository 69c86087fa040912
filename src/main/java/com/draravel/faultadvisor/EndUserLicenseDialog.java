/*
 * Shows the clear-log confirmation over the license agreement screen. Confirming hands off to
 * ClearLogConfirmListener2, which runs the data task and restarts the agreement activity. The
 * agreement comes from the constructor, or from onAttach when the framework recreates the fragment
 * through the empty constructor.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

public class EndUserLicenseDialog extends DialogFragment {
	EndUserLicenseAgreement agreement;

	public EndUserLicenseDialog(EndUserLicenseAgreement endUserLicenseAgreement) {
		super();
		agreement = endUserLicenseAgreement;
	}

	public EndUserLicenseDialog() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be an EndUserLicenseAgreement, because the confirm listener later finishes
		// it and relaunches it.
		agreement = (EndUserLicenseAgreement) activity;
	}

	@Override
	@SuppressLint("InlinedApi")
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(),
				android.R.style.Theme_DeviceDefault_Dialog);
		AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);

		builder.setIcon(R.drawable.cumminslogo)
				.setTitle(R.string.alert_clear_log_head)
				.setMessage(getResources().getString(R.string.alert_clear_log_msg))
				.setPositiveButton(R.string.alert_delete_guard_positive,
						new ClearLogConfirmListener2(this))
				.setNegativeButton(R.string.alert_delete_guard_negative, null);
		return builder.create();
	}
}
