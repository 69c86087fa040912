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

import com.draravel.handlers.AppConfig;

/**
 * MainActivity comes through the constructor, which the ValidFragment lint check flags, and
 * through onAttach when the framework re-creates the dialog.
 */
@SuppressLint("ValidFragment")
public class ClearDeviceDialogFragment extends DialogFragment {
	MainActivity		activity;
	/**
	 * Null until onCreateDialog runs. The confirm listener reads the chosen row from it.
	 */
	CleardeviceAdapter	adapter	= null;

	public ClearDeviceDialogFragment(MainActivity activity) {
		this.activity = activity;
	}

	public ClearDeviceDialogFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity) activity;
	}

	@SuppressLint("InlinedApi")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_DeviceDefault_Dialog));
		} else {
			builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.CustomDialogTheme));
		}

		builder.setIcon(R.drawable.cumminslogo);
		builder.setTitle(R.string.alert_cleardevice_head);
		builder.setInverseBackgroundForced(true);

		// Adapter positions match indexes into AppConfig.listedDeviceIds. The confirm listener relies
		// on this.
		adapter = new CleardeviceAdapter(getActivity(), AppConfig.listedDeviceIds);
		// No click listener; the chosen row is read from adapter.selected on confirm.
		builder.setAdapter(adapter, null);
		// Passing a listener makes the button appear, but this one does nothing.
		builder.setPositiveButton(R.string.alert_clearallcodes_positive, new ClearDeviceNoOpListener(this));
		builder.setNegativeButton(android.R.string.cancel, null);

		return builder.create();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Keeps the dialog open until a device is selected
		((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ClearDeviceConfirmListener2(this));

	}
}
