package com.draravel.faultadvisor;

import android.content.DialogInterface;

import com.draravel.handlers.AppConfig;

class ElmClearLogListener implements DialogInterface.OnClickListener {

	final ElmDialogFragment dialog;

	ElmClearLogListener(ElmDialogFragment fragment) {
		dialog = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Runs the data task, then finishes the screen and starts it again from its own intent
		// so it is rebuilt.
		AppConfig.runDataTask(this.dialog.getActivity());

	    this.dialog.elm.finish();
	    this.dialog.startActivity(this.dialog.elm.getIntent());
	}

}
