/*
 * Handles the terms screen's two buttons. Cancel returns RESULT_CANCELED; Agree saves acceptance
 * in preferences and returns RESULT_OK. Both close the screen, and clicks on other views do
 * nothing.
 */
package com.draravel.faultadvisor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class TermsClickListener implements View.OnClickListener {

	final TermsOfService service;

	TermsClickListener(TermsOfService termsOfService) {
		service = termsOfService;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.userAcceptanceCancel) {
			service.setResult(Activity.RESULT_CANCELED);
			service.finish();
		} else if (v.getId() == R.id.userAcceptanceAgree) {
			final SharedPreferences prefs = service
					.getSharedPreferences(
							service
									.getPackageName(),
							Context.MODE_PRIVATE);

			final SharedPreferences.Editor editor = prefs
					.edit();
			// Acceptance is keyed by service.versionCode, so the stored flag applies to that key
			// only.
			editor.putBoolean(
					service.versionCode, true);
			editor
					.putBoolean(
							"showPairWithYouEngineNow",
							true);

			// commit writes synchronously, so the flags are saved before the screen returns its
			// result.
			editor.commit();
			service.setResult(Activity.RESULT_OK);
			service.finish();
		}
	}
}
