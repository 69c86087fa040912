package com.draravel.faultadvisor;

import android.content.DialogInterface;

import com.draravel.handlers.AppConfig;

/**
 * Listener for confirm button on ClearSavedDongleLogDialog.
 */
class ClearSavedDongleLogConfirmListener implements
        android.content.DialogInterface.OnClickListener {
    final ClearSavedDongleLogDialog dialog;

    /**
     * Instantiates a new clear log confirm listener.
     * 
     */
    ClearSavedDongleLogConfirmListener(ClearSavedDongleLogDialog dialog) {
        super();
        this.dialog = dialog;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The data task starts first. Then the dongle list is finished and relaunched with its own
        // intent, so it is rebuilt.
        AppConfig.runDataTask(this.dialog.getActivity());
        this.dialog.list.finish();
        this.dialog.startActivity(this.dialog.list.getIntent());
    }
}
