package com.draravel.faultadvisor;

import android.content.DialogInterface;

import com.draravel.handlers.AppConfig;

/**
 * Click listener that resets the stats.
 */
class ResetStatsClickListener implements DialogInterface.OnClickListener {
	final StatsDialog dialog;
	
	ResetStatsClickListener(StatsDialog _dialog) {
		this.dialog = _dialog;
	}
	/**
	 * Clearing both flags makes StatsDialog show NA for both timings until they are set again.
	 */
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// Reset pgnFetchTimed, faultFetchTimed, lastDeviceAddress and timingLog.
		AppConfig.pgnFetchTimed = false;
		AppConfig.faultFetchTimed = false;
		AppConfig.lastDeviceAddress = "";
		AppConfig.timingLog = "";
	}

}
