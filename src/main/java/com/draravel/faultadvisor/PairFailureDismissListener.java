/*
 * Button handler for the pairing-failure dialog shown on a bond-state change; clicking it only
 * dismisses that dialog.
 */
package com.draravel.faultadvisor;

import android.content.DialogInterface;

class PairFailureDismissListener implements DialogInterface.OnClickListener {

	final BluetoothEventReceiver receiver;

	PairFailureDismissListener(BluetoothEventReceiver bluetoothEventReceiver) {
		receiver = bluetoothEventReceiver;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
