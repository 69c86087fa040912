/*
 * Sets the agreement activity's menuPressed flag on any menu click and returns false, so the click
 * is not consumed.
 */
package com.draravel.faultadvisor;

import com.actionbarsherlock.view.MenuItem;

class EndUserLicenseMenuItemListener implements MenuItem.OnMenuItemClickListener {
	final EndUserLicenseAgreement agreement;

	EndUserLicenseMenuItemListener(EndUserLicenseAgreement a) {
		agreement = a;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		agreement.menuPressed = true;
		return false;
	}
}
