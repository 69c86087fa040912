package com.draravel.faultadvisor;

/**
 * Text watcher for fourth digit edit text.
 */
class PairingCode4TextWatcher extends PairingCodeTextWatcher {

    PairingCode4TextWatcher(PairingCode pairingCode) {
        super(pairingCode, pairingCode.editText4, null);
    }
}
