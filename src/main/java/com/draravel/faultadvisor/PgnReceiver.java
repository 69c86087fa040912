/*
 * Broadcast receiver for EngineInfoFragment. When a PGN broadcast carries the fragment's ECID, it
 * reloads the PGN rows from the database into the table and hides the progress bar.
 */
package com.draravel.faultadvisor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;

class PgnReceiver extends BroadcastReceiver {

	final EngineInfoFragment fragment;
	
	PgnReceiver(EngineInfoFragment engineInfoFragment) {
		fragment = engineInfoFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();
		if (intentAction.equals("PGNBROADCASTRECEIVER")) {			
			// A missing ECID extra reads as -1, which matches only if the fragment's ecid is -1.
			if(intent.getLongExtra("ECID", -1) == fragment.ecid){
				LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				fragment.populateDataRows(inflater, fragment.getView(), fragment.loadPgnData());
				fragment.setProgressVisible(false);
			}		
		}
	}

}
