package com.draravel.faultadvisor;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher for fourth digit edit text.
 */
class PairingCode4TextWatcher implements TextWatcher {
    final PairingCode pairingCode;

    PairingCode4TextWatcher(PairingCode pairingCode) {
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
        // This is the last box, so there is no next box to move to; only the pair button is
        // recomputed.
        this.pairingCode.enableButton();
    }
}
