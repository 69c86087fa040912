/*
 * Builds the delete-all confirmation dialog, with the activity's equipName in its message. While
 * building, it copies the report row id of the first entry in the activity intent's
 * currentEquipmentData list into equipId. DeleteAllGuardsClickListener later passes that id to
 * deleteAllHistoryRecord.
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
 * Confirmation dialog for deleting all guard feature.
 */
@SuppressLint("ValidFragment")
public class DeleteAllGuardsDialog2 extends DialogFragment {

	MainActivity activity;
	/**
	 * Stays 0 when the intent has no extras or the list is missing or empty, and that 0 is still
	 * passed on when the user confirms.
	 */
	long equipId;
	public DeleteAllGuardsDialog2(MainActivity _activity) {
		this.activity = _activity;
	}

	public DeleteAllGuardsDialog2() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity) activity;
	}

	@SuppressLint("InlinedApi")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper( getActivity(), android.R.style.Theme_DeviceDefault_Dialog );
		// Requires activity to be set, by the constructor or by onAttach, before the dialog is
		// built.
		Bundle extras = activity.getIntent().getExtras();
		ArrayList<DeviceDataModel> data = null;
		if (extras != null) {
			data = extras.getParcelableArrayList("currentEquipmentData");
			if(data != null && data.size() > 0) {
				// Only element 0 is used; any further entries are ignored.
				DeviceDataModel dataModel = data.get(0);
				 equipId = dataModel.getReportRowId();
			}
		}

		

		AlertDialog alertDialog = new AlertDialog.Builder(contextThemeWrapper)
		.setIcon(R.drawable.cumminslogo)
		.setTitle(R.string.alert_delete_all_guard_head)
		.setMessage(getResources().getString(R.string.alert_delete_all_guard_msg,activity.equipName))
		.setPositiveButton(R.string.alert_delete_allguards_positive, new DeleteAllGuardsClickListener(this))
		.setNegativeButton(R.string.alert_delete_guard_negative, null)
		.create();

		return alertDialog;

	}

}
