/*
 * Runs on the UI thread to store the log HTML on the activity, parse it with Html.fromHtml and
 * show the result in the output view.
 */
package com.draravel.faultadvisor;

import android.text.Html;

class LogDisplayUpdate implements Runnable {
	final String html;
	final LogDisplayTask owner;

	LogDisplayUpdate(LogDisplayTask task, String html) {

		owner = task;
		this.html = html;
	}

	@Override
	public void run() {
		owner.logActivity.outputData = html;
		owner.logActivity.body = Html.fromHtml(owner.logActivity.outputData);
		owner.logActivity.out.setText(owner.logActivity.body);
	}

}
