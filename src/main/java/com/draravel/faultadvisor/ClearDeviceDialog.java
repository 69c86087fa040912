/*
 * Asks the user to confirm clearing fault codes for the device passed to the host activity in the
 * equipmentDeviceData extra. The device's controller name fills the message template. Its address
 * travels in a StatusHolder to ClearDeviceConfirmListener, which starts the clear. The negative
 * button only closes the dialog.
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

import com.draravel.models.DeviceDataModel;

@SuppressLint("ValidFragment")
public class ClearDeviceDialog extends DialogFragment {
	EngineInfoTabActivity activity;
	CleardeviceAdapter adapter = null;

	public ClearDeviceDialog(EngineInfoTabActivity engineInfoTabActivity) {
		super();
		activity = engineInfoTabActivity;
	}

	public ClearDeviceDialog() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (EngineInfoTabActivity) activity;
	}

	@SuppressLint("InlinedApi")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			builder = new AlertDialog.Builder(new ContextThemeWrapper(
					getActivity(), android.R.style.Theme_DeviceDefault_Dialog));
		else
			builder = new AlertDialog.Builder(new ContextThemeWrapper(
					getActivity(), R.style.CustomDialogTheme));
		
		// If the parcelable is missing, label and position stay as the StatusHolder constructor
		// left them.
		final StatusHolder selection = new StatusHolder(activity);
		// The launching intent must carry extras; only the parcelable inside them may be absent.
		Bundle data = activity.getIntent().getExtras();
		DeviceDataModel pick = data
				.getParcelable("equipmentDeviceData");
		if (pick != null) {
			selection.setLabel(pick.getControllerName());
			selection.setPosition(pick.getDeviceAddress());
		}

		builder.setIcon(R.drawable.cumminslogo);
		builder.setTitle(R.string.alert_cleardevice_head_inner_dialog);
		builder.setInverseBackgroundForced(true);
		String message = getResources().getString(R.string.clar_all_falut_code_Conformation_message);
		String equipmentLabel = selection.getLabel();
		// The confirmation string is a format template, and the selected controller name is
		// substituted into it.
		builder.setMessage(String.format(message, equipmentLabel));
		builder.setPositiveButton(R.string.alert_clearallcodes_positive,
				new ClearDeviceConfirmListener(this, selection)).setNegativeButton(
				android.R.string.cancel, null);
		return builder.create();
	}
}
