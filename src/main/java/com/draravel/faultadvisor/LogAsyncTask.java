package com.draravel.faultadvisor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Reads the device log buffer off the UI thread, the counterpart of LogClearTask. The log is
 * handed to onLogLoaded on the background thread as HTML, one escaped line per "<br>". With a
 * message, a progress dialog shows until the task finishes.
 */
public abstract class LogAsyncTask extends AsyncTask<String, Void, String> {
	private ProgressDialog progressDialog = null;

	public LogAsyncTask(Activity activity) {
	}

	public LogAsyncTask(Activity activity, String message) {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
	}

	@Override
	protected void onPreExecute() {
		if (progressDialog != null) {
			progressDialog.show();
		}
	}

	@Override
	protected String doInBackground(String... param) {
		StringBuilder log = new StringBuilder();
		try {
			// -d dumps the buffer and exits instead of following it.
			Process process = Runtime.getRuntime().exec("logcat -d");
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				log.append(TextUtils.htmlEncode(line)).append("<br>");
			}
			reader.close();
		} catch (Exception e) {
			Log.e("LogAsyncManager", "exp : " + e.toString());
		}
		// Whatever was read before a failure is still handed on.
		onLogLoaded(log.toString());
		return log.toString();
	}

	@Override
	protected void onPostExecute(String result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public abstract void onLogLoaded(String log);
}
