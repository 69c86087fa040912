/*
 * Real positive action of the share-log dialog: saves the log to a file through the activity, then
 * closes the dialog.
 */
package com.draravel.faultadvisor;

import android.view.View;

class ShareLogButtonListener implements View.OnClickListener {
	final ShareLogDialogFragment	fragment;

	ShareLogButtonListener(ShareLogDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.saveLogFile();
		fragment.dismiss();
	}

}
