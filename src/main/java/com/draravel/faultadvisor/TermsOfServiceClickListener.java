/*
 * Handles a tap on a settings entry by starting the TermsOfService activity, with the settings
 * screen serving as the intent's context.
 */
package com.draravel.faultadvisor;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens the terms of service from the settings entry.
 */
class TermsOfServiceClickListener implements Preference.OnPreferenceClickListener {

	final FaultAdvisorSettings settings;

	TermsOfServiceClickListener(FaultAdvisorSettings faultAdvisorSettings) {
		settings = faultAdvisorSettings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		settings.startActivity(new Intent(settings, TermsOfService.class));
		// True reports the click as handled.
		return true;
	}
}
