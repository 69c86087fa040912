/*
 * Asks before deleting every history record of one device. The device comes from the
 * "equipmentDeviceData" parcelable in the hosting EngineInfoTabActivity's intent: its report row
 * id is kept in deviceId for DeleteAllGuardsListener, and its controller name fills the message.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

import com.draravel.models.DeviceDataModel;

/**
 * This class is a Pop up Dialog to delete all the history when selected
 *
 */
@SuppressLint("ValidFragment")
public class DeleteAllGuardsDialog extends DialogFragment {
	/**
	 * Report row id of the device to clear; it keeps the field default of 0 when the intent
	 * carries no device data.
	 */
	long deviceId;

	EngineInfoTabActivity activity;

	public DeleteAllGuardsDialog(EngineInfoTabActivity activity2) {
		this.activity = activity2;
	}

	public DeleteAllGuardsDialog() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Replaces any constructor argument with the attached activity, which a fragment
		// re-created through the no-argument constructor depends on.
		this.activity = (EngineInfoTabActivity) activity;
	}

	@SuppressLint("InlinedApi")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ContextThemeWrapper themedContext = new ContextThemeWrapper(
				getActivity(),
				android.R.style.Theme_DeviceDefault_Dialog);

		Intent intent = this.activity.getIntent();

		Bundle b = intent.getExtras();
		DeviceDataModel ddm = null;

		if (b != null) {
			ddm = b
					.getParcelable("equipmentDeviceData");

			if (ddm != null) {
				this.deviceId = ddm.getReportRowId();
			}
		}

		// Without device data the controller name argument is an empty string, so the dialog still
		// opens with a complete message.
		return new AlertDialog.Builder(themedContext)
				.setIcon(R.drawable.cumminslogo)
				.setTitle(R.string.alert_delete_all_guard_head)
				.setMessage(
						getResources().getString(
								R.string.alert_delete_all_guard_msg,
								ddm != null ? ddm.getControllerName() : ""))
				.setPositiveButton(R.string.alert_delete_allguards_positive,
						new DeleteAllGuardsListener(this))
				.setNegativeButton(R.string.alert_delete_guard_negative, null)
				.create();

	}
}
