/*
 * On confirmation from the license dialog, runs the app data task for its activity, then finishes
 * the agreement activity and starts it again with its own intent.
 */
package com.draravel.faultadvisor;

import android.content.DialogInterface;

import com.draravel.handlers.AppConfig;

class ClearLogConfirmListener2 implements android.content.DialogInterface.OnClickListener {
	final EndUserLicenseDialog dialog;

	ClearLogConfirmListener2(EndUserLicenseDialog licenseDialog) {
		dialog = licenseDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
    	AppConfig.runDataTask(this.dialog.getActivity());
		
		this.dialog.agreement.finish();
		this.dialog.startActivity(this.dialog.agreement.getIntent());
	}
}
