/*
 * Handles a tap on a dialog list item by dismissing the dialog and starting the dialer through the
 * held activity, with that item's number filled in.
 */
package com.draravel.faultadvisor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DialNumberListener implements android.content.DialogInterface.OnClickListener {
    final ContactCummins contact;
    
    final String[] phoneNumbers;

    DialNumberListener( ContactCummins contact, String[] phoneNumbers ) {
        this.contact = contact;
        this.phoneNumbers = phoneNumbers;
    }

	@Override
	public void onClick(DialogInterface dialogInterface, int which)
	{
		dialogInterface.cancel();
		
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        
		// For which = 1 the second array entry is used; ACTION_DIAL only shows the number, and the
		// user must still press call.
		callIntent.setData(Uri.parse("tel:" + phoneNumbers[which]));
		contact.startActivity(callIntent);
		
	}
}
