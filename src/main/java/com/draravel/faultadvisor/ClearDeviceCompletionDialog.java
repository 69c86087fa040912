/*
 * Shows the final notice after a device's fault codes were cleared, with one Close button whose
 * listener sends the host activity back. The host comes from the constructor or, after recreation
 * through the empty constructor, from onAttach. EngineInfoDeviceDataHandler fills success and
 * deviceRecord before calling show.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

import com.draravel.models.DeviceDataList;

public class ClearDeviceCompletionDialog extends DialogFragment {
	EngineInfoTabActivity activity;
	boolean success;
	DeviceDataList deviceRecord;
	
	public ClearDeviceCompletionDialog(EngineInfoTabActivity engineInfoTabActivity) {
		super();
		activity = engineInfoTabActivity;
	}

	public ClearDeviceCompletionDialog() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be an EngineInfoTabActivity, or this cast throws ClassCastException.
		this.activity = (EngineInfoTabActivity) activity;
	}

	@SuppressLint("InlinedApi")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder;
		
		// Honeycomb and later use the platform device-default dialog theme, while older releases
		// fall back to the app's own dialog theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			builder = new AlertDialog.Builder(new ContextThemeWrapper(
					getActivity(), android.R.style.Theme_DeviceDefault_Dialog));
		else
			builder = new AlertDialog.Builder(new ContextThemeWrapper(
					getActivity(), R.style.CustomDialogTheme));
				
		builder.setIcon(R.drawable.cumminslogo);
		builder.setTitle(R.string.alert_cleardevice_head_final);
		builder.setInverseBackgroundForced(true);
		
		builder.setMessage(getResources().getString(R.string.clar_all_falut_code_completion_message));
		builder.setPositiveButton("Close", new ClearDeviceCompletionListener(this));
			
		return builder.create();
	}
}
