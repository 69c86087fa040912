package com.draravel.faultadvisor;

import android.app.Activity;

import com.draravel.handlers.EquipmentFetchTask;
import com.draravel.models.DeviceDataList;

/**
 * 
 * Fetch task that returns its results back to the parent activity.
 */
class SavedDongleDiscovery extends EquipmentFetchTask {
    final SavedDongleList list;

    /**
     * Instantiates a new saved dongle discovery.
     * 
     */
    SavedDongleDiscovery(SavedDongleList ref, Activity context, boolean
            showProgress, int Flags) {
        // Flags goes to the base task unchanged, alongside the progress flag.
        super(context, showProgress, Flags);
        this.list = ref;
    }

    /* (non-Javadoc)
     * @see com.draravel.handlers.EquipmentFetchTask#onFetchComplete(boolean, com.draravel.models.DeviceDataList)
     */
    @Override
    public void onFetchComplete(boolean success, DeviceDataList list) {
        // Success and list are forwarded unchanged. The parent handles failure and empty results.
        this.list.deviceDataIntent(success, list);
    }
}
