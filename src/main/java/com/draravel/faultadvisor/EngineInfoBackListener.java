/*
 * Routes view clicks to the engine info activity's onBackPressed, so the on-screen control acts
 * like the system back key.
 */
package com.draravel.faultadvisor;

import android.view.View;

// Back button clicked
class EngineInfoBackListener implements View.OnClickListener {
	final EngineInfoTabActivity activity;

	EngineInfoBackListener(EngineInfoTabActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View currentView) {
		activity.onBackPressed();
	}
}
