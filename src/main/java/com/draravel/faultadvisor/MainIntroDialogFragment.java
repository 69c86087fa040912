package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

/**
 * Confirmation dialog for clearing the log on the introduction screen. The positive button runs
 * the data task and restarts the screen; the negative button only closes the dialog.
 */
public class MainIntroDialogFragment extends DialogFragment {

	final IntroductionMain intro;

	public MainIntroDialogFragment(IntroductionMain activity) {
		super();
		intro = activity;
	}

	@SuppressLint("InlinedApi")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		ContextThemeWrapper context = new ContextThemeWrapper(getActivity(), android.R.style.Theme_DeviceDefault_Dialog);
	    AlertDialog.Builder builder = new AlertDialog.Builder(context);

	    builder.setIcon(R.drawable.cumminslogo).setTitle(R.string.alert_clear_log_head)
	           .setMessage(this.getResources().getString(R.string.alert_clear_log_msg))
	           .setPositiveButton(R.string.alert_delete_guard_positive, new MainIntroClearLogListener(this))
	           .setNegativeButton(R.string.alert_delete_guard_negative, null);

	    return builder.create();
	}

}
