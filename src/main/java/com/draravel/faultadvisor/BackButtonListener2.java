/*
 * Click handler that forwards any click to the held activity's back handling, so the view acts as
 * a back key.
 */
package com.draravel.faultadvisor;

import android.view.View;

class BackButtonListener2 implements View.OnClickListener {
    final ContactCummins contact;

    BackButtonListener2( ContactCummins contactCummins ) { contact = contactCummins; }

    @Override
    public void onClick(View v) {

		// Exit this activity
		contact.onBackPressed();
		
    }
}
