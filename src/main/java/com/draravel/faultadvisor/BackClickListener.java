/*
 * Click listener that runs the overview's own back handling, so the tapped view acts like the Back
 * key.
 */
package com.draravel.faultadvisor;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final EquipmentHistoryOverView overview;

	BackClickListener(EquipmentHistoryOverView overview2) {
		this.overview = overview2;
	}

	@Override
	public void onClick(View v) {
		this.overview.onBackPressed();
	}
}
