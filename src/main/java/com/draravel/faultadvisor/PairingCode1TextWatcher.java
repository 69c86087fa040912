package com.draravel.faultadvisor;

/**
 * Text watcher for first digit edit text.
 */
class PairingCode1TextWatcher extends PairingCodeTextWatcher {

    PairingCode1TextWatcher(PairingCode pairingCode) {
        super(pairingCode, pairingCode.editText1, pairingCode.editText2);
    }
}
