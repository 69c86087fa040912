package com.draravel.faultadvisor;

import android.content.DialogInterface;

/**
 * OK button of the app-expired alert on the main screen: the app may not be used past its expiry
 * date, so the screen is finished.
 */
class AppExpiredDialog implements DialogInterface.OnClickListener {

	final MainActivity activity;

	AppExpiredDialog(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
