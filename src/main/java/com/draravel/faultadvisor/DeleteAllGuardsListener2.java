package com.draravel.faultadvisor;

import android.content.DialogInterface;

/**
 * Listener for confirm button in DeleteAllGuardsDialog3.
 */
class DeleteAllGuardsListener2 implements
        android.content.DialogInterface.OnClickListener {
    final DeleteAllGuardsDialog3 dialog;

    /**
     * Instantiates a new delete all guards listener.
     * 
     */
    DeleteAllGuardsListener2(DeleteAllGuardsDialog3 dialog) {
        super();
        this.dialog = dialog;
    }

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Passes whatever deviceId the dialog read in onCreateDialog, which is 0 when no equipment
        // data was present.
        this.dialog.history.deleteAllHistoryRecord(this.dialog.deviceId);
    }
}
