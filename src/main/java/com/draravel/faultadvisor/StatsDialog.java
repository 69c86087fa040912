/*
 * Shows the fetch timing stats kept in AppConfig: the PGN and fault retrieval times in
 * milliseconds, each shown as NA when its timed flag is false. The timing log follows the fault
 * total. Reset hands off to ResetStatsClickListener, which clears the flags and the log; OK only
 * closes the dialog.
 */
package com.draravel.faultadvisor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

import com.draravel.handlers.AppConfig;

/**
 * Dialog used to display stats info.
 */
@SuppressLint("ValidFragment")
public class StatsDialog extends DialogFragment {
	MainActivity activity;
	public StatsDialog(MainActivity _activity) {
		this.activity = _activity;
	}
	public StatsDialog() {
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity) activity;
	}
	@SuppressLint("InlinedApi")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper( getActivity(), android.R.style.Theme_DeviceDefault_Dialog );
		// Each timing is shown only when its flag is set, otherwise NA. The fault line also lists
		// AppConfig.timingLog.
		String sMessage = "Time taken in Milliseconds\n\n";
		// The message is built once, when the dialog is created, so later changes in AppConfig are
		// not shown until the dialog is built again.
		if( AppConfig.pgnFetchTimed == true ) {
			sMessage += "PGNData retrieve: "+AppConfig.pgnFetchMillis+"\n\n";
		} else {
			sMessage += "PGNData retrieve : NA \n\n";
		}
		if(AppConfig.faultFetchTimed == true) {
			sMessage += "Total Falut retrieval : "+AppConfig.faultFetchMillis+"\n"+AppConfig.timingLog;
		} else {
			sMessage += "Falut retrieval : NA";
		}

		return new AlertDialog.Builder(contextThemeWrapper)
		.setIcon(R.drawable.cumminslogo)
		.setTitle("Stats")
		.setMessage(sMessage )
		.setPositiveButton("Reset", new ResetStatsClickListener(this))
		.setNegativeButton("OK", null)
		.create();
	}


}
