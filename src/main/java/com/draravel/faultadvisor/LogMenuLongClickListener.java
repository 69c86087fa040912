package com.draravel.faultadvisor;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

/**
 * Hidden switch behind a long press on the settings title: turns the log menu items (Show, Clear
 * and Save Log) on or off. Every screen reads "pref_logcat_activity_launch" when it prepares its
 * menu.
 */
class LogMenuLongClickListener implements View.OnLongClickListener {

	final FaultAdvisorSettings settings;

	LogMenuLongClickListener(FaultAdvisorSettings faultAdvisorSettings) {
		settings = faultAdvisorSettings;
	}

	@Override
	public boolean onLongClick(View v) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(settings);
		boolean logMenuShown = !sharedPref.getBoolean("pref_logcat_activity_launch", false);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("pref_logcat_activity_launch", logMenuShown);
		editor.commit();
		return true;
	}
}
