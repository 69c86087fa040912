package com.draravel.faultadvisor;

import android.view.View;

/**
 * Sends a tap on the ELM327 screen's back arrow to the activity's onBackPressed.
 */
class ElmBackClickListener implements View.OnClickListener {

	final IntroductionGetELM327 elm;

	ElmBackClickListener(IntroductionGetELM327 activity) {
		elm = activity;
	}

	@Override
	public void onClick(View v) {
		elm.onBackPressed();
	}

}
