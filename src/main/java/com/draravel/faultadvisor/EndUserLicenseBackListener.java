/*
 * Forwards a click on the back view to the license agreement activity's onBackPressed.
 */
package com.draravel.faultadvisor;

import android.view.View;

class EndUserLicenseBackListener implements View.OnClickListener {
	final EndUserLicenseAgreement agreement;

	EndUserLicenseBackListener(EndUserLicenseAgreement a) {
		agreement = a;
	}

	@Override
	public void onClick(View v) {
		agreement.onBackPressed();
	}
}
