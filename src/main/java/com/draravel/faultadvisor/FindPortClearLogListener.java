package com.draravel.faultadvisor;

import android.content.DialogInterface;

import com.draravel.handlers.AppConfig;

class FindPortClearLogListener implements DialogInterface.OnClickListener {

	final FindPortDialogFragment dialog;

	FindPortClearLogListener(FindPortDialogFragment fragment) {
		dialog = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Runs the data task, then finishes the screen and starts it again from its own intent
		// so it is rebuilt.
		AppConfig.runDataTask(this.dialog.getActivity());

	    this.dialog.findPort.finish();
	    this.dialog.startActivity(this.dialog.findPort.getIntent());
	}

}
