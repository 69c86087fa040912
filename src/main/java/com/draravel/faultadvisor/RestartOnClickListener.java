/*
 * Positive-button handler for ClearLogDialog: runs AppConfig.runDataTask with the dialog's
 * activity, then finishes that activity and starts it again from its own intent.
 */
package com.draravel.faultadvisor;

import android.content.DialogInterface;

import com.draravel.handlers.AppConfig;

class RestartOnClickListener implements DialogInterface.OnClickListener {

	RestartOnClickListener(ClearLogDialog aDialog) {
		this.host = aDialog;
	}

	final ClearLogDialog host;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppConfig.runDataTask(host.getActivity());
		this.host.activity.finish();
		this.host.startActivity(this.host.activity.getIntent());
	}

}
