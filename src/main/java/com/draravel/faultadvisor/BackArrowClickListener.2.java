package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.view.View;

/**
 * Click listener for back arrow menu feature. 
 */
class BackArrowClickListener implements View.OnClickListener {

final MainActivityHistory activity;
	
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
		// The back arrow acts exactly like the system back key for the history activity.
		activity.onBackPressed();
	}
}
