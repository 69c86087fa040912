/*
 * Confirms the clear-device dialog for one listed device: it prepares the completion dialog, sets
 * AppConfig to clear that device alone and asks the activity to reconnect.
 */
package com.draravel.faultadvisor;

import android.view.View;

import com.draravel.handlers.AppConfig;

class ClearDeviceConfirmListener2 implements View.OnClickListener {

	final ClearDeviceDialogFragment	fragment;

	ClearDeviceConfirmListener2(ClearDeviceDialogFragment clearDeviceDialogFragment) {
		this.fragment = clearDeviceDialogFragment;
	}

	@Override
	public void onClick(View v) {
		// Below zero no row counts as chosen, so the click is ignored and the dialog stays open.
		if (fragment.adapter.selected >= 0) {
			fragment.activity.clearDeviceDialogFinal = new ClearDeviceDoneDialogFragment(fragment.activity, fragment.adapter.deviceNames[fragment.adapter.selected]);
			AppConfig.clearFaultsDeviceId = AppConfig.listedDeviceIds.get(fragment.adapter.selected);
			// Both flags are set so the one-device mode is on and the all-devices mode off before
			// refreshConnection runs.
			AppConfig.clearAllDeviceFaults = false;
			AppConfig.clearOneDeviceFaults = true;
			fragment.activity.refreshConnection();
			fragment.dismiss();
		}
	}
}
