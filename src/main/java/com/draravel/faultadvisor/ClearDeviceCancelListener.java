package com.draravel.faultadvisor;

import android.content.DialogInterface;

/**
 * Listener for the device list items on the ClearDeviceDialog2.
 */
class ClearDeviceCancelListener implements
        android.content.DialogInterface.OnClickListener {
    final ClearDeviceDialog2 dialog;

    /**
     * Instantiates a new clear device cancel listener.
     * 
     */
    ClearDeviceCancelListener(ClearDeviceDialog2 dialog) {
        super();
        // Keeps the owning dialog so a tap on a device row can reach it. The tapped row's position
        // arrives as which.
        this.dialog = dialog;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
