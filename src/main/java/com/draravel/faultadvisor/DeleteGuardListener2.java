package com.draravel.faultadvisor;

import android.content.DialogInterface;

/**
 * Listener for confirm button in DeleteGuardDialog3.
 */
class DeleteGuardListener2 implements
        android.content.DialogInterface.OnClickListener {
    final DeleteGuardDialog3 dialog;

    /**
     * Instantiates a new delete guard listener.
     * 
     */
    DeleteGuardListener2(DeleteGuardDialog3 dialog) {
        super();
        this.dialog = dialog;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Deletes by the date and time read when the dialog was created. Both are empty strings
        // if no equipment data was found.
        this.dialog.history.deleteHistoryRecord(this.dialog.recordDate, this.dialog.recordTime);
    }
}
