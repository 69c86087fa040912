package com.draravel.faultadvisor;

import android.content.DialogInterface;

/**
 * Listener for confirm button on ClearDeviceDialog2.
 */
class ClearDeviceConfirmListener3 implements
        android.content.DialogInterface.OnClickListener {
    final ClearDeviceDialog2 dialog;

    /**
     * Instantiates a new clear device confirm listener.
     * 
     */
    ClearDeviceConfirmListener3(ClearDeviceDialog2 dialog) {
        super();
        // Keeps the owning dialog so the positive button handler can reach its activity and state.
        this.dialog = dialog;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
