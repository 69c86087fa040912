package com.draravel.faultadvisor;

import android.content.DialogInterface;

import com.draravel.handlers.AppConfig;

/**
 * Listener for confirm button on ClearPairingLogDialog.
 */
class ClearPairingLogConfirmListener implements
        android.content.DialogInterface.OnClickListener {
    final ClearPairingLogDialog dialog;

    /**
     * Instantiates a new clear log confirm listener.
     * 
     */
    ClearPairingLogConfirmListener(ClearPairingLogDialog dialog) {
        super();
        this.dialog = dialog;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The data task starts first. Then the pairing screen is finished and relaunched with its
        // own intent, so it is rebuilt.
        AppConfig.runDataTask(this.dialog.getActivity());
        this.dialog.pairingCode.finish();
        this.dialog.startActivity(this.dialog.pairingCode.getIntent());
    }
}
