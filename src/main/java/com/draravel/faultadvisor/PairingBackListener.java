package com.draravel.faultadvisor;

import android.view.View;

/**
 * Return to calling activity.
 */
class PairingBackListener implements android.view.View.OnClickListener {
    final PairingCode pairingCode;

    /**
     * Instantiates a new pairing back listener.
     * 
     */
    PairingBackListener(PairingCode pairingCode) {
        super();
        this.pairingCode = pairingCode;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        // Routes the on-screen back button through the activity's normal back handling, the same
        // as the hardware key.
        this.pairingCode.onBackPressed();
    }
}
