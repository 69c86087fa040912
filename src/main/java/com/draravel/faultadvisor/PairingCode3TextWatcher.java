package com.draravel.faultadvisor;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher for third digit edit text.
 */
class PairingCode3TextWatcher implements TextWatcher {
    final PairingCode pairingCode;

    PairingCode3TextWatcher(PairingCode pairingCode) {
        super();
        this.pairingCode = pairingCode;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Moves on to the next box once this one holds its single digit, as the key listener does
        // for hardware keys, then recomputes the pair button.
        if(this.pairingCode.editTextHasData(this.pairingCode.editText3)) {
            this.pairingCode.editText4.requestFocus();
        }
        this.pairingCode.enableButton();
    }
}
