package com.draravel.faultadvisor;

/**
 * Text watcher for second digit edit text.
 */
class PairingCode2TextWatcher extends PairingCodeTextWatcher {

    PairingCode2TextWatcher(PairingCode pairingCode) {
        super(pairingCode, pairingCode.editText2, pairingCode.editText3);
    }
}
