/*
 * Clears the device log by running logcat -c on a background thread and waiting for it to end,
 * then calls onLogCleared on the UI thread.
 */
package com.draravel.faultadvisor;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

public abstract class LogClearTask extends AsyncTask<String, Void, String> {
	public LogClearTask(Activity activity) {
	}

	@Override
	protected String doInBackground(String... param) {
		return clearLogInBackground(param);
	}

	protected String clearLogInBackground(String... param) {
		try {
			Log.i("clearlog", "start");
			Runtime.getRuntime().exec("logcat -c").waitFor();
		} catch (Exception e) {
			Log.e("LogClearAsyncManager", "exp : " + e.toString());
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		handleClearResult(result);
	}

	protected void handleClearResult(String result) {
		onLogCleared();
	}

	public abstract void onLogCleared();
}
