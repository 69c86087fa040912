package com.draravel.faultadvisor;

import android.view.View;

/**
 * Return to calling activity.
 */
class AvailableDevicesBackListener implements
        android.view.View.OnClickListener {
    final AvailableDevices devices;

    /**
     * Instantiates a new available devices back listener.
     * 
     */
    AvailableDevicesBackListener(AvailableDevices devices) {
        super();
        this.devices = devices;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        // Routes the on-screen back button through the activity's normal back handling.
        this.devices.onBackPressed();
    }
}
