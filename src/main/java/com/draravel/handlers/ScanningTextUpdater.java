package com.draravel.handlers;

import android.util.TypedValue;

import com.draravel.faultadvisor.R;

/**
 * Implementation of runnable that updates the UI to show scanning text display
 */
class ScanningTextUpdater implements Runnable {
    final RotatingImageAnimator owner;

    ScanningTextUpdater (RotatingImageAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        // change text
        owner.statusText.setText(owner.context.getResources().getString(R.string.str_scanning_for_bluetooth_devices));
        // Scanning text uses 16 dip, because the scan-again prompt sets 19 dip.
        owner.statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
    }
}
