package com.draravel.faultadvisor;

import android.view.View;

/**
 * Sends a tap on the mechanical-or-electronic screen's back arrow to the activity's onBackPressed.
 */
class BackArrowClickListener2 implements View.OnClickListener {

	final IntroductionMechvsElec mechElec;

	BackArrowClickListener2(IntroductionMechvsElec activity) {
		mechElec = activity;
	}

	@Override
	public void onClick(View v) {
		mechElec.onBackPressed();
	}

}
