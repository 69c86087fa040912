/*
 * Confirms deleting one piece of equipment from the history overview. It holds either a database
 * id or, when that id is negative, the make, model and serial number, and DeleteEquipmentListener
 * picks the matching deleteEquipment call from that. The equipment name in the message lives on
 * the overview, so it is saved along with the dialog's own fields to survive re-creation.
 */
package com.draravel.faultadvisor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

public class DeleteEquipmentDialog2 extends DialogFragment {
	EquipmentHistoryOverView overview;

	/**
	 * A negative value such as -1 selects the delete by make, model and serial number instead of
	 * by id.
	 */
	long equipId;
	String make;
	String model;
	String serialNumber;

	DeleteEquipmentDialog2(EquipmentHistoryOverView overview, long equipId) {
		this.overview = overview;
		this.equipId = equipId;
	}

	DeleteEquipmentDialog2(EquipmentHistoryOverView overview, long equipId, String make, String model, String serialNumber) {
		this.overview = overview;
		this.equipId = equipId;
		this.make = make;
		this.model = model;
		this.serialNumber = serialNumber;
	}

	public DeleteEquipmentDialog2() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Re-created dialogs start from the no-argument constructor, so the overview must come
		// from the attached activity before onCreateDialog reads and writes its equipName.
		overview = (EquipmentHistoryOverView) activity;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read back in onCreateDialog; a rename on one side alone
		// loses the saved equipment.
		outState.putLong("equipId", equipId);
		outState.putString("detail1", make);
		outState.putString("detail2", model);
		outState.putString("detail3", serialNumber);
		outState.putString("equipName", overview.equipName);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Re-created after a rotation, the dialog takes back the equipment it deletes and the name
		// the tapped row gave the overview.
		if (savedInstanceState != null) {
			this.equipId = savedInstanceState.getLong("equipId");
			this.make = savedInstanceState.getString("detail1");
			this.model = savedInstanceState.getString("detail2");
			this.serialNumber = savedInstanceState.getString("detail3");
			this.overview.equipName = savedInstanceState.getString("equipName");
		}
		ContextThemeWrapper themedContext = new ContextThemeWrapper(
				getActivity(),
				android.R.style.Theme_DeviceDefault_Dialog);

		AlertDialog dialog = new AlertDialog.Builder(themedContext)
				.setIcon(R.drawable.cumminslogo)
				.setTitle(R.string.alert_delete_equip_head)
				.setMessage(
						String.format(getResources().getString(
								R.string.alert_delete_equip_msg),
								this.overview.equipName))
				.setPositiveButton(R.string.alert_delete_guard_positive,
						new DeleteEquipmentListener(this))
				.setNegativeButton(R.string.alert_delete_guard_negative, null)
				.create();

		return dialog;
	}
}
