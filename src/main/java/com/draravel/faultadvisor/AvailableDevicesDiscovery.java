package com.draravel.faultadvisor;

import android.app.Activity;

import com.draravel.handlers.EquipmentFetchTask;
import com.draravel.models.DeviceDataList;

/**
 * 
 * Fetch task that returns its results back to the parent activity.
 */
class AvailableDevicesDiscovery extends EquipmentFetchTask {
    final AvailableDevices devices;

    /**
     * Instantiates a new available devices discovery.
     * 
     * @param devices
     *            the reference to parent activity
     * @param ref
     *            the calling activity
     * @param historyMode
     *            the history-mode flag of the base task
     */
    AvailableDevicesDiscovery(AvailableDevices devices, Activity ref, boolean historyMode) {
        // historyMode is passed to the base task unchanged.
        super(ref, historyMode);
        this.devices = devices;
    }

    /* (non-Javadoc)
     * @see com.draravel.handlers.EquipmentFetchTask#onFetchComplete(boolean, com.draravel.models.DeviceDataList)
     */
    @Override
    public void onFetchComplete(boolean success, DeviceDataList list) {
        // The success flag and the list both go to the parent unchanged, so the parent decides
        // what a failed or empty fetch shows.
        this.devices.deviceDataIntent(success, list);
    }
}
