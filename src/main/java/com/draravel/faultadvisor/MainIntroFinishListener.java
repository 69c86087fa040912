package com.draravel.faultadvisor;

import android.content.DialogInterface;

/**
 * OK button of the app-expired alert on the introduction screen: the app may not be used past
 * its expiry date, so the screen is finished.
 */
class MainIntroFinishListener implements DialogInterface.OnClickListener {

	final IntroductionMain intro;

	MainIntroFinishListener(IntroductionMain introductionMain) {
		intro = introductionMain;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		intro.finish();
	}
}
