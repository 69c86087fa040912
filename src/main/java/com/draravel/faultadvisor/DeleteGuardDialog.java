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
 * This class is a Pop up Dialog to delete the history when selected
 *
 */
@SuppressLint("ValidFragment")
public class DeleteGuardDialog extends DialogFragment {

	/**
	 * Both labels stay empty unless the launch intent carries a device model. They identify the
	 * record that DeleteGuardListener deletes.
	 */
	String recordDate = "", recordTime = "";
	EngineInfoTabActivity activity;

	public DeleteGuardDialog(EngineInfoTabActivity activity) {
		this.activity = activity;
	}

	public DeleteGuardDialog() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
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

				this.recordDate = ddm.getConnectionDate();
				this.recordTime = ddm.getConnectionTime();
			}
		}

		// The message string is formatted with three arguments, in this order: record date, record
		// time, equipment name. The resource must expect them in that order.
		AlertDialog dialog = new AlertDialog.Builder(themedContext)
				.setIcon(R.drawable.cumminslogo)
				.setTitle(R.string.alert_delete_guard_head)
				.setMessage(String.format(getResources().getString(
						R.string.alert_delete_guard_msg), this.recordDate,
						this.recordTime, ddm != null ? ddm.getControllerName() : ""))
				.setPositiveButton(R.string.alert_delete_guard_positive,
						new DeleteGuardListener(this))
				.setNegativeButton(R.string.alert_delete_guard_negative, null)
				.create();

		return dialog;
	}
}
