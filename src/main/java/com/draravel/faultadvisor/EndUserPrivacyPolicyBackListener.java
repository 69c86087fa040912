/*
 * Forwards a click on the back view to the privacy policy activity's onBackPressed.
 */
package com.draravel.faultadvisor;

import android.view.View;

class EndUserPrivacyPolicyBackListener implements View.OnClickListener {
	final EndUserPrivacyPolicy policy;

	EndUserPrivacyPolicyBackListener(EndUserPrivacyPolicy a) {
		policy = a;
	}

	@Override
	public void onClick(View v) {
		policy.onBackPressed();
	}
}
