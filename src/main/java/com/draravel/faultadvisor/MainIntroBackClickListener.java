package com.draravel.faultadvisor;

import android.view.View;

/**
 * Sends a tap on the introduction screen's back arrow to the activity's onBackPressed.
 */
class MainIntroBackClickListener implements View.OnClickListener {

	final IntroductionMain intro;

	MainIntroBackClickListener(IntroductionMain activity) {
		intro = activity;
	}

	@Override
	public void onClick(View v) {
		intro.onBackPressed();
	}

}
