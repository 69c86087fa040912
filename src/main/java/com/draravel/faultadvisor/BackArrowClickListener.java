package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

/**
 * Click listener for the action bar back arrow: sends it to the screen's own back handling
 * (the adapters screen and the history activity).
 */
class BackArrowClickListener implements View.OnClickListener {

	final Activity activity;

	BackArrowClickListener(AvailableAdapters adapters) {
		super();
		this.activity = adapters;
	}

	/**
	 * CTOR
	 * @param myActivity the MainActivityHistory activity
	 */
	BackArrowClickListener( MainActivityHistory myActivity ) {
		this.activity = myActivity;
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View view ) {
		// The back arrow acts exactly like the system back key.
		activity.onBackPressed();
	}
}
