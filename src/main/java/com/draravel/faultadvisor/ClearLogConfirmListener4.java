package com.draravel.faultadvisor;

import android.content.DialogInterface;

import com.draravel.handlers.AppConfig;

/**
 * Listener for confirm button on ClearLogDialog4.
 */
class ClearLogConfirmListener4 implements
        android.content.DialogInterface.OnClickListener {
    final ClearLogDialog4 dialog;

    /**
     * Instantiates a new clear log confirm listener.
     * 
     */
    ClearLogConfirmListener4(ClearLogDialog4 dialog) {
        super();
        this.dialog = dialog;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The data task starts first. Then the history screen is finished and relaunched with its
        // own intent, so it is rebuilt.
        AppConfig.runDataTask(this.dialog.getActivity());
        this.dialog.history.finish();
        this.dialog.startActivity(this.dialog.history.getIntent());
    }
}
