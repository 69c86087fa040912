/*
 * Positive-button handler for the clear-log dialog: runs the AppConfig data task on the dialog's
 * activity, then finishes that activity and relaunches it with its own intent.
 */
package com.draravel.faultadvisor;

import android.content.DialogInterface;

import com.draravel.handlers.AppConfig;

/**
 * Click listener for the clear log confirmation; restarts the activity afterwards.
 */

class ClearLogClickListener implements DialogInterface.OnClickListener {
	
	final ClearLogDialog3 dialog;
	ClearLogClickListener(ClearLogDialog3 _dialog) {
		this.dialog = _dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int index) {
		
		AppConfig.runDataTask(dialog.getActivity());
		
		dialog.activity.finish();

		dialog.startActivity(dialog.activity.getIntent());
	}

}
