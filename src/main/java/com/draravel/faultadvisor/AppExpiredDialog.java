package com.draravel.faultadvisor;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * OK button of the app-expired alert (main and introduction screens): the app may not be used
 * past its expiry date, so the screen is finished.
 */
class AppExpiredDialog implements DialogInterface.OnClickListener {

	final Activity activity;

	AppExpiredDialog(Activity screen) {
		activity = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
