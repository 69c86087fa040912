/*
 * Asks the user to confirm deleting the equipment named by the host activity's equipName. A
 * confirmation goes to DeleteEquipmentConfirmListener, which resolves the record id and calls
 * deleteEquipment. The host comes from the constructor or, when the fragment is recreated, from
 * onAttach.
 */
package com.draravel.faultadvisor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

public class DeleteEquipmentDialog extends DialogFragment {
	EngineInfoTabActivity activity;

	public DeleteEquipmentDialog(EngineInfoTabActivity engineInfoTabActivity) {
		super();
		activity = engineInfoTabActivity;
	}

	public DeleteEquipmentDialog() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that is not an EngineInfoTabActivity fails here with ClassCastException.
		this.activity = (EngineInfoTabActivity) activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(),
				android.R.style.Theme_DeviceDefault_Dialog);

		AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);

		// equipName is read when the dialog is built, so it must be set on the activity before
		// show.
		builder.setIcon(R.drawable.cumminslogo)
				.setTitle(R.string.alert_delete_equip_head)
				.setMessage(
						// Template for the message in deleteEquipment
						String.format(
								getResources().getString(
										R.string.alert_delete_equip_msg),
								activity.equipName))
				.setPositiveButton(R.string.alert_delete_guard_positive,
						new DeleteEquipmentConfirmListener(this))
				.setNegativeButton(R.string.alert_delete_guard_negative, null);

		return builder.create();
	}
}
