package com.draravel.handlers;

import android.util.TypedValue;

import com.draravel.faultadvisor.R;

/**
 * Implementation of runnable that resets the status text to the scan-again prompt
 */
class ScanAgainTextUpdater implements Runnable {
    final RotatingImageAnimator owner;

    ScanAgainTextUpdater (RotatingImageAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // change text
        owner.statusText.setText(owner.context.getResources().getString(R.string.str_scan_for_adapters_again));
        // The scan-again prompt uses 19 dip text, larger than the 16 dip scanning text.
        owner.statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19.0f);
    }
}
