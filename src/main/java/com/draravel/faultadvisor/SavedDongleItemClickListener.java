/*
 * Handles taps on the saved dongle list. Outside offline mode it first stops discovery: it clears
 * the static flag, cancels any Bluetooth scan and removes the pending discovery runnable from the
 * handler. Row 0 opens AvailableDevices with that screen's discovery flag set, and any other row
 * goes to onEquipDeviceClick with its position.
 */
package com.draravel.faultadvisor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draravel.handlers.AppConfig;

/**
 * Click listener for the dongle saved list.
 */
class SavedDongleItemClickListener implements
        android.widget.AdapterView.OnItemClickListener {
    final SavedDongleList list;

    /**
     * Instantiates a new saved dongle item click listener.
     * 
     */
    SavedDongleItemClickListener(SavedDongleList list) {
        super();
        this.list = list;
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        if(!AppConfig.offlineMode) {
            // DongleDiscoveryRunnable checks this flag, so if it still runs it will not clear
            // known devices or restart discovery.
            SavedDongleList.doDongleListDiscovery = false;
            if(this.list.bluetoothAdapter.isDiscovering()) {
                this.list.bluetoothAdapter.cancelDiscovery();
            }

            this.list.handler.removeCallbacks(this.list.runnable);
        }

        // Position 0 is the first row; other positions pass through unchanged, so a tap on
        // position 2 sends 2.
        if(position == 0) {
            AvailableDevices.doAvailableListDiscovery = true;
            intent = new Intent(this.list.mContext, AvailableDevices.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            this.list.startActivity(intent);
        }
        else {
            this.list.onEquipDeviceClick(position);
        }
    }
}
