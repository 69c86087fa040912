/*
 * Moves focus on key presses in the third pairing digit field. On key down, delete keeps focus on
 * editText3, and any other key moves focus to editText4 if editText3 already holds data. It always
 * returns false, so the event is not consumed and the field still handles the key.
 */
package com.draravel.faultadvisor;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener for third digit edit text.
 */
class PairingDigit3KeyListener implements android.view.View.OnKeyListener {
    final PairingCode pairingCode;

    PairingDigit3KeyListener(PairingCode pairingCode) {
        super();
        this.pairingCode = pairingCode;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnKeyListener#onKey(android.view.View, int, android.view.KeyEvent)
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            if(keyCode == KeyEvent.KEYCODE_DEL) {
                this.pairingCode.editText3.requestFocus();
            }
            else if(this.pairingCode.editTextHasData(this.pairingCode.editText3)) {
                this.pairingCode.editText4.requestFocus();
            }
        }

        return false;
    }
}
