/*
 * On confirmation, runs AppConfig.runDataTask with the dialog's activity, then finishes the
 * overview and starts a new activity from the same intent so the screen is built again.
 */
package com.draravel.faultadvisor;

import android.content.DialogInterface;

import com.draravel.handlers.AppConfig;

class ClearLogListener implements DialogInterface.OnClickListener {
	final ClearLogDialog2 owner;

	ClearLogListener(ClearLogDialog2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppConfig.runDataTask(this.owner.getActivity());
		this.owner.overview.finish();
		this.owner.startActivity(this.owner.overview.getIntent());
	}
}
