/*
 * On confirmation, calls the overview's detail-based deleteEquipment when the dialog's id is
 * negative, for example -1, and the id-based one otherwise.
 */
package com.draravel.faultadvisor;

import android.content.DialogInterface;

class DeleteEquipmentListener implements DialogInterface.OnClickListener {
	final DeleteEquipmentDialog2 owner;

	DeleteEquipmentListener(DeleteEquipmentDialog2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (this.owner.equipId < 0)
			this.owner.overview.deleteEquipment(this.owner.equipId, this.owner.make, this.owner.model, this.owner.serialNumber);
		else
			this.owner.overview.deleteEquipment(this.owner.equipId);
	}
}
