/*
 * Dialog item handler that dismisses the dialog and opens the phone dialer prefilled with the
 * number at the tapped position. The call itself is not placed.
 */
package com.draravel.faultadvisor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DialContactListener implements DialogInterface.OnClickListener {
    final ContactCummins contact;
    final String[] phoneNumbers;

    DialContactListener(ContactCummins contact, String[] phoneNumbers) {
        this.contact = contact;
        this.phoneNumbers = phoneNumbers;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
		
        // Here which is the tapped item's index, so the array must list numbers in the dialog's
        // item order; an index past its end throws.
        callIntent.setData(Uri.parse("tel:" + phoneNumbers[which]));
        contact.startActivity(callIntent);
    }
}
