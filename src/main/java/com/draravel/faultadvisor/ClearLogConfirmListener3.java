/*
 * On confirming the clear-log dialog, runs AppConfig's data task, then finishes the log screen and
 * starts it again with its own intent.
 */
package com.draravel.faultadvisor;

import android.content.DialogInterface;

import com.draravel.handlers.AppConfig;

class ClearLogConfirmListener3 implements DialogInterface.OnClickListener {
	final ClearLogDialogFragment3	fragment;

	ClearLogConfirmListener3(ClearLogDialogFragment3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppConfig.runDataTask(fragment.getActivity());
		fragment.activity.finish();
		fragment.startActivity(fragment.activity.getIntent());
	}
}
