package com.draravel.faultadvisor;

import com.draravel.handlers.AppConfig;

/**
 * The Runnable Class that clears the known devices and restarts dongle
 * discovery while discovery is enabled by the parent activity.
 */
class DongleDiscoveryRunnable implements Runnable {
    final SavedDongleList list;

    /**
     * Instantiates a new dongle discovery runnable.
     * 
     */
    DongleDiscoveryRunnable(SavedDongleList list) {
        super();
        this.list = list;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // The static flag is read at run time, so a run posted before discovery was switched off
        // does nothing.
        if(SavedDongleList.doDongleListDiscovery) {
            // Cleared first so devices found in the previous pass do not carry over.
            AppConfig.knownDevices.clear();
            this.list.doDiscovery();
        }
    }
}
