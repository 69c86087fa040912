/*
 * Starts the camera for an equipment photo from the name dialog, passing the name and description
 * typed so far in a Bundle under NAME and DESC. Devices that report no camera get an informational
 * alert instead.
 */
package com.draravel.faultadvisor;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

class AttachImageClickListener implements View.OnClickListener {

	final EquipmentNameDialogFragment	dialog;

	AttachImageClickListener(EquipmentNameDialogFragment equipmentNameDialog) {
		this.dialog = equipmentNameDialog;
	}

	@Override
	public void onClick(View v) {
		// Checked first, so startCameraIntent is reached only on devices that report the camera
		// feature.
		if (dialog.activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			Bundle b = new Bundle();

			b.putString("NAME", dialog.nameEdit.getText().toString());
			b.putString("DESC", dialog.descEdit.getText().toString());

			dialog.activity.startCameraIntent(b);
		} else {
			new AlertDialog.Builder(dialog.activity).setIcon(R.drawable.cumminslogo).setMessage("This feature is currently not available").setPositiveButton("Ok", null).setTitle(R.string.str_name_your_equipment).create().show();
		}
	}
}
