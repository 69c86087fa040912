package com.draravel.faultadvisor;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Text watcher for one digit edit text: once the box holds its single digit the next box (if any)
 * takes the focus, as the key listeners do for hardware keys; then the pair button is recomputed.
 */
class PairingCodeTextWatcher implements TextWatcher {
    final PairingCode pairingCode;
    final EditText digit;
    final EditText next;

    PairingCodeTextWatcher(PairingCode pairingCode, EditText digit, EditText next) {
        super();
        this.pairingCode = pairingCode;
        this.digit = digit;
        this.next = next;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if(this.next != null && this.pairingCode.editTextHasData(this.digit)) {
            this.next.requestFocus();
        }
        this.pairingCode.enableButton();
    }
}
