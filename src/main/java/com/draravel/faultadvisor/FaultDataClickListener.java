/*
 * Opens the fault details for one DeviceDataModel, captured when the listener is built, and passes
 * the activity's root view along.
 */
package com.draravel.faultadvisor;

import android.view.View;

import com.draravel.models.DeviceDataModel;

class FaultDataClickListener implements View.OnClickListener {

	final MainActivity	activity;

	final DeviceDataModel			model;

	FaultDataClickListener(MainActivity activity, DeviceDataModel model) {
		this.activity = activity;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		activity.faultDataIntent(model, activity.rootView);
	}

}
