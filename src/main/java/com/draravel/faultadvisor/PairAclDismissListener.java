/*
 * Button handler for the pairing-failure dialog shown on an ACL disconnect; clicking it only
 * dismisses that dialog.
 */
package com.draravel.faultadvisor;

import android.content.DialogInterface;

class PairAclDismissListener implements DialogInterface.OnClickListener {

	final BluetoothEventReceiver receiver;

	PairAclDismissListener(BluetoothEventReceiver bluetoothEventReceiver) {
		receiver = bluetoothEventReceiver;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
