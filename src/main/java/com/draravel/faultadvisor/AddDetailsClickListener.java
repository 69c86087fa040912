/*
 * Opens the equipment details dialog with the activity's dialogData, using the replace-info text
 * when bTruckImage is set and the add-info text otherwise.
 */
package com.draravel.faultadvisor;

import android.view.View;

class AddDetailsClickListener implements View.OnClickListener {

	final MainActivity	activity;

	AddDetailsClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String dialogInfo = ((activity.bTruckImage) ? activity.replaceInfoDialog : activity.addInfoDialog);

		activity.addDetailsButtonClicked(dialogInfo, activity.dialogData);
	}
}
