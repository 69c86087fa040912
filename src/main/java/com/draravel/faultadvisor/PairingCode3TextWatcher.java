package com.draravel.faultadvisor;

/**
 * Text watcher for third digit edit text.
 */
class PairingCode3TextWatcher extends PairingCodeTextWatcher {

    PairingCode3TextWatcher(PairingCode pairingCode) {
        super(pairingCode, pairingCode.editText3, pairingCode.editText4);
    }
}
