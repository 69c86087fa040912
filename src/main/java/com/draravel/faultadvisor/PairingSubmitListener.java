/*
 * Handles the submit tap on the pairing screen. A code accepted by checkPairingCode opens
 * SavedDongleList, but only in offline mode; otherwise this listener does nothing more. A rejected
 * code switches the title and description to the wrong-code texts, clears all four digit fields
 * and puts focus back on the first field.
 */
package com.draravel.faultadvisor;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.draravel.handlers.AppConfig;

/**
 * Submit the entered pairing code.
 */
class PairingSubmitListener implements android.view.View.OnClickListener {
    final PairingCode pairingCode;

    PairingSubmitListener(PairingCode pairingCode) {
        super();
        this.pairingCode = pairingCode;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        if(this.pairingCode.checkPairingCode()) {
            // With a correct code and offline mode off, no activity is started here.
            if(AppConfig.offlineMode) {
                Intent intent = new Intent(this.pairingCode.mContext, SavedDongleList.class);
                this.pairingCode.startActivity(intent);
            }
        }
        else {
            ((TextView) this.pairingCode.findViewById(R.id.PairingCodeTitle)).setText(this.pairingCode
                    .getResources().getString(R.string.str_pairing_code_wrong_title));
            ((TextView) this.pairingCode.findViewById(R.id.PairingCodeDescription)).setText(this
                    .pairingCode.getResources().getString(R.string.str_pairing_code_wrong_desc));
            // All four fields are emptied before focus returns to editText1, so entry starts again
            // from the first digit.
            this.pairingCode.editText1.setText("");
            this.pairingCode.editText2.setText("");
            this.pairingCode.editText3.setText("");
            this.pairingCode.editText4.setText("");
            this.pairingCode.editText1.requestFocus();
        }
    }
}
