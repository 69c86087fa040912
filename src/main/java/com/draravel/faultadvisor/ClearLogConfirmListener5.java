/*
 * Positive-button handler for ClearLogDialogFragment4: runs the data task, then restarts the
 * fragment's stored activity.
 */
package com.draravel.faultadvisor;

import android.content.DialogInterface;

import com.draravel.handlers.AppConfig;

class ClearLogConfirmListener5 implements DialogInterface.OnClickListener {

	final ClearLogDialogFragment4 dialog;
	
	ClearLogConfirmListener5(ClearLogDialogFragment4 clearLogDialogFragment4) {
		dialog = clearLogDialogFragment4;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// this.dialog is the fragment, while the unqualified dialog parameter is the alert itself.
		AppConfig.runDataTask(this.dialog.getActivity());			

	    this.dialog.activity.finish();
	    this.dialog.startActivity(this.dialog.activity.getIntent());
	}

}
