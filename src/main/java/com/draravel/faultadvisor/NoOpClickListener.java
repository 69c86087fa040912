/*
 * Placeholder positive-button listener for the share-log dialog; onResume puts the real listener
 * on the button.
 */
package com.draravel.faultadvisor;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

	final ShareLogDialogFragment	fragment;

	NoOpClickListener(ShareLogDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
