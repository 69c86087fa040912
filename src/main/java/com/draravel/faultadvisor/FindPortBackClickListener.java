package com.draravel.faultadvisor;

import android.view.View;

/**
 * Sends a tap on the find-the-port screen's back arrow to the activity's onBackPressed.
 */
class FindPortBackClickListener implements View.OnClickListener {

	final IntroductionFindOBDPort findPort;

	FindPortBackClickListener(IntroductionFindOBDPort activity) {
		findPort = activity;
	}

	@Override
	public void onClick(View v) {
		findPort.onBackPressed();
	}

}
