package com.draravel.faultadvisor;

import android.content.DialogInterface;

import com.draravel.handlers.AppConfig;

class MainIntroClearLogListener implements DialogInterface.OnClickListener {

	final MainIntroDialogFragment dialog;

	MainIntroClearLogListener(MainIntroDialogFragment fragment) {
		dialog = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Runs the data task, then finishes the screen and starts it again from its own intent
		// so it is rebuilt.
		AppConfig.runDataTask(this.dialog.getActivity());

	    this.dialog.intro.finish();
	    this.dialog.startActivity(this.dialog.intro.getIntent());
	}

}
