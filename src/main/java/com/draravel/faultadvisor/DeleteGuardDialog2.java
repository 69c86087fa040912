/*
 * Builds the delete-guard confirmation dialog for a single history record. While building, it
 * takes the connection date and time of the first entry in the activity intent's
 * currentEquipmentData list and shows them with equipName in the message. It also keeps them in
 * recordDate and recordTime, which DeleteGuardClickListener passes to deleteHistoryRecord.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

import com.draravel.models.DeviceDataModel;

import java.util.ArrayList;

/**
 * Confirmation dialog for delete guard feature.
 */
@SuppressLint("ValidFragment")
public class DeleteGuardDialog2 extends DialogFragment {
	MainActivity activity;
	public DeleteGuardDialog2(MainActivity _activity) {
		this.activity = _activity;
	}
	public DeleteGuardDialog2() {
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity) activity;
	}
	/**
	 * These stay empty strings when the intent has no extras or the list is missing or empty; the
	 * message and the delete call then use those empty values.
	 */
	String recordDate = "";
	String  recordTime = "";
	@SuppressLint("InlinedApi")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper( getActivity(), android.R.style.Theme_DeviceDefault_Dialog );
		Bundle extras = activity.getIntent().getExtras();
		ArrayList<DeviceDataModel> data = null;
		if (extras != null) {
			data = extras.getParcelableArrayList("currentEquipmentData");
			if(data != null && data.size() > 0) {
				DeviceDataModel dataModel = data.get(0);
				recordDate = dataModel.getConnectionDate();
				recordTime = dataModel.getConnectionTime();
			}
		}

		

		AlertDialog alertDialog = new AlertDialog.Builder(contextThemeWrapper)
		.setIcon(R.drawable.cumminslogo)
		.setTitle(R.string.alert_delete_guard_head)
		.setMessage(String.format(getResources().getString(R.string.alert_delete_guard_msg), recordDate, recordTime,activity.equipName) )
		.setPositiveButton(R.string.alert_delete_guard_positive, new DeleteGuardClickListener(this))
		.setNegativeButton(R.string.alert_delete_guard_negative, null)
		.create();

		return alertDialog;

	}

}
