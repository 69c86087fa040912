/*
 * Opens the history of a tapped equipment row. It records the row's name and history codes on the
 * overview, then either starts a data task for the last code or, when there are no codes, opens
 * MainActivityHistory directly.
 */
package com.draravel.faultadvisor;

import android.content.Intent;
import android.view.View;

import com.draravel.models.EquipmentHistoryDeviceModel;

class EquipmentHistoryClickListener implements View.OnClickListener {
	final EquipmentHistoryDeviceModel device;
	final EquipmentHistoryOverView overview;

	EquipmentHistoryClickListener(EquipmentHistoryOverView overview,
			EquipmentHistoryDeviceModel device) {
		this.overview = overview;
		this.device = device;
	}

	@Override
	public void onClick(View v) {
		this.overview.isToViewCurrentData = false;
		this.overview.equipName = (String) v.getTag();
		this.overview.ecIDs = this.device.getHistoryCodes();
		if (this.overview.ecIDs != null && this.overview.ecIDs.size() > 0) {
			// The last code in the list is used: for codes 3, 7 and 12 the task receives "12".
			String lastID = Integer.toString(this.overview.ecIDs
					.get(this.overview.ecIDs.size() - 1));
			this.overview.callAsyncTask("", true, "", "", lastID);
		} else {
			this.overview.startActivity(new Intent(this.overview.mContext,
					MainActivityHistory.class));
		}
	}
}
