/*
 * Handles key presses in the fourth and last pairing digit field. Delete on key down keeps focus
 * on editText4, and no other key moves focus.
 */
package com.draravel.faultadvisor;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener for fourth digit edit text.
 */
class PairingDigit4KeyListener implements android.view.View.OnKeyListener {
    final PairingCode pairingCode;

    PairingDigit4KeyListener(PairingCode pairingCode) {
        super();
        this.pairingCode = pairingCode;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnKeyListener#onKey(android.view.View, int, android.view.KeyEvent)
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
            this.pairingCode.editText4.requestFocus();
        }

        // False leaves every key, including delete, to the field's own handling.
        return false;
    }
}
