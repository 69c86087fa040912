/*
 * Tells the user the log cannot be sent by mail and offers to save it to a file instead. The
 * builder gets a placeholder Proceed listener. onResume then puts ShareLogButtonListener on that
 * button, and it saves the file through LogDisplayActivity and dismisses the dialog. Cancel just
 * closes.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

/**
 * The activity comes through the constructor, which lint's ValidFragment check flags, and through
 * onAttach when the framework re-creates the dialog.
 */
@SuppressLint("ValidFragment")
public class ShareLogDialogFragment extends DialogFragment {
	LogDisplayActivity	activity;

	public ShareLogDialogFragment(LogDisplayActivity activity) {
		this.activity = activity;
	}

	public ShareLogDialogFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (LogDisplayActivity) activity;
	}

	@SuppressLint("InlinedApi")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder;

		// Honeycomb and later use the device-default dialog theme; older versions fall back to the
		// app's own dialog theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_DeviceDefault_Dialog));
		} else {
			builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.CustomDialogTheme));
		}

		builder.setIcon(R.drawable.cumminslogo);
		builder.setTitle("Share Log");
		builder.setInverseBackgroundForced(true);
		builder.setMessage("Unable to share through mail as content is huge please tap Proceed to save to a file then you can share manually\n File should be located in <SD_Card>/Android/data/com.draravel.faultadvisor/Logs/");

		// Only labels the button here; the listener set in onResume replaces this one along with
		// the dialog's automatic dismiss.
		builder.setPositiveButton("Proceed", new NoOpClickListener(this));
		builder.setNegativeButton(android.R.string.cancel, null);

		return builder.create();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The real positive action is attached here, replacing the placeholder listener
		((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ShareLogButtonListener(this));
	}
}
