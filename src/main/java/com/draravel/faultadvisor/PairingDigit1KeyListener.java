package com.draravel.faultadvisor;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key listener for first digit edit text.
 */
class PairingDigit1KeyListener implements android.view.View.OnKeyListener {
    final PairingCode pairingCode;

    PairingDigit1KeyListener(PairingCode pairingCode) {
        super();
        this.pairingCode = pairingCode;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnKeyListener#onKey(android.view.View, int, android.view.KeyEvent)
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Acts on key down only, so each press acts once. Delete keeps focus here; any other key
        // advances once this field has data.
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            if(keyCode == KeyEvent.KEYCODE_DEL) {
                this.pairingCode.editText1.requestFocus();
            }
            else if(this.pairingCode.editTextHasData(this.pairingCode.editText1)) {
                this.pairingCode.editText2.requestFocus();
            }
        }

        // Returning false lets the field still apply the key itself.
        return false;
    }
}
