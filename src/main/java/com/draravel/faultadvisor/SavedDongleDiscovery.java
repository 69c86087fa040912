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
    SavedDongleDiscovery(SavedDongleList list, Activity context, boolean
            historyMode, int messageResId) {
        // messageResId goes to the base task unchanged, alongside the history-mode flag.
        super(context, historyMode, messageResId);
        this.list = list;
    }

    /* (non-Javadoc)
     * @see com.draravel.handlers.EquipmentFetchTask#onFetchComplete(boolean, com.draravel.models.DeviceDataList)
     */
    @Override
    public void onFetchComplete(boolean success, DeviceDataList deviceList) {
        // Success and list are forwarded unchanged. The parent handles failure and empty results.
        this.list.deviceDataIntent(success, deviceList);
    }
}
