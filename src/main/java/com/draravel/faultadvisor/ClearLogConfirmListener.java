/*
 * Positive-button handler of the clear-log dialog: runs AppConfig.runDataTask on the fragment's
 * activity, then finishes that activity and starts its own intent again to reload it.
 */
package com.draravel.faultadvisor;

import android.content.DialogInterface;

import com.draravel.handlers.AppConfig;

class ClearLogConfirmListener implements DialogInterface.OnClickListener {

	final ClearLogDialogFragment fragment;

	ClearLogConfirmListener(ClearLogDialogFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppConfig.runDataTask(this.fragment.getActivity());
		this.fragment.activity.finish();
		this.fragment.startActivity(this.fragment.activity.getIntent());
	}
}
