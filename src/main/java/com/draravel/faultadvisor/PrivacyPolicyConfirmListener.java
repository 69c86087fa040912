/*
 * On confirmation from the privacy policy dialog, runs the app data task, then finishes the policy
 * activity and starts it again with its own intent.
 */
package com.draravel.faultadvisor;

import android.content.DialogInterface;

import com.draravel.handlers.AppConfig;

class PrivacyPolicyConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final EndUserPrivacyPolicyDialog dialog;

	PrivacyPolicyConfirmListener(EndUserPrivacyPolicyDialog policyDialog) {
		dialog = policyDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppConfig.runDataTask(this.dialog.getActivity());
		this.dialog.policy.finish();
		this.dialog.startActivity(this.dialog.policy.getIntent());
	}
}
