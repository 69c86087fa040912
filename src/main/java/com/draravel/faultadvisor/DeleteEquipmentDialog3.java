/*
 * Builds the delete-equipment confirmation dialog with the device default dialog theme, formatting
 * the activity's equipName into its message. The positive button hands this fragment to
 * DeleteEquipmentClickListener2, which reads the activity field to find and delete the equipment;
 * the negative button only closes the dialog.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

/**
 * Confirmation dialog for delete equipment feature.
 */
public class DeleteEquipmentDialog3 extends DialogFragment {

	/**
	 * Set by the one-argument constructor or by onAttach; the host must be a MainActivity, or the
	 * cast in onAttach throws.
	 */
	MainActivity activity;
	public DeleteEquipmentDialog3(MainActivity _activity) {
		this.activity = _activity;
	}

	public DeleteEquipmentDialog3() {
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
		AlertDialog alertDialog = new AlertDialog.Builder(contextThemeWrapper)
		.setIcon(R.drawable.cumminslogo)
		.setTitle(R.string.alert_delete_equip_head)
		.setMessage(String.format(getResources().getString(R.string.alert_delete_equip_msg), activity.equipName))
		.setPositiveButton(R.string.alert_delete_guard_positive, new DeleteEquipmentClickListener2(this))
		.setNegativeButton(R.string.alert_delete_guard_negative, null)
		.create();
		
		return alertDialog;
	}

}
