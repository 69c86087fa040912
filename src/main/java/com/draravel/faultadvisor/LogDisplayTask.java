/*
 * Loads the log and hands the text to a LogDisplayUpdate posted on the log screen's UI thread.
 */
package com.draravel.faultadvisor;

import android.app.Activity;

class LogDisplayTask extends LogAsyncTask {
	final LogDisplayActivity logActivity;

	LogDisplayTask(LogDisplayActivity logDisplayActivity, Activity activity) {
		super(activity);
		this.logActivity = logDisplayActivity;
	}

	@Override
	public void onLogLoaded(String log) {
		logActivity.runOnUiThread(new LogDisplayUpdate(this, log));
	}

}
