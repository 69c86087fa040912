package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

/**
 * Click listener for the action bar back arrow: sends it to the screen's own back handling.
 */
class BackArrowClickListener implements View.OnClickListener {

	final Activity activity;

	/**
	 * CTOR
	 * @param myActivity the screen whose back arrow this is
	 */
	BackArrowClickListener( Activity myActivity ) {
		this.activity = myActivity;
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View view ) {
		// The back arrow acts exactly like the system back key.
		activity.onBackPressed();
	}
}
