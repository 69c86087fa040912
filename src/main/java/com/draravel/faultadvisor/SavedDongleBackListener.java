package com.draravel.faultadvisor;

import android.view.View;

/**
 * Return to calling activity.
 */
class SavedDongleBackListener implements android.view.View.OnClickListener {
    final SavedDongleList list;

    /**
     * Instantiates a new saved dongle back listener.
     * 
     */
    SavedDongleBackListener(SavedDongleList list) {
        super();
        this.list = list;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        // Routes the on-screen back button through the activity's normal back handling.
        this.list.onBackPressed();
    }
}
