/*
 * Routes a tap on a settings entry to the owning settings screen's sendFeedback, which does all
 * the work.
 */
package com.draravel.faultadvisor;

import android.preference.Preference;

/**
 * Sends feedback by email from the settings entry.
 */
class FeedbackClickListener implements Preference.OnPreferenceClickListener {

	final FaultAdvisorSettings settings;

	FeedbackClickListener(FaultAdvisorSettings faultAdvisorSettings) {
		settings = faultAdvisorSettings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		settings.sendFeedback();
		// True marks the click as handled.
		return true;
	}
}
