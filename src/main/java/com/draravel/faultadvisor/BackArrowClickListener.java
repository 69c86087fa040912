package com.draravel.faultadvisor;

import android.view.View;

/**
 * Sends the action bar back arrow to the adapters screen's own back handling.
 */
class BackArrowClickListener implements View.OnClickListener {

	final AvailableAdapters adapters;

	BackArrowClickListener(AvailableAdapters adapters) {
		super();
		this.adapters = adapters;
	}

	@Override
	public void onClick(View v) {
		this.adapters.onBackPressed();
	}
}
