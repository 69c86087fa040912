/*
 * Routes a view click to the activity's back handling, so the button behaves like the Back key.
 */
package com.draravel.faultadvisor;

import android.view.View;

class BackPressClickListener implements View.OnClickListener {
	final MainActivity	activity;

	BackPressClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
