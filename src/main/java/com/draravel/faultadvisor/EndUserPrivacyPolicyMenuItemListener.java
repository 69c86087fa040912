/*
 * Sets the policy activity's menuPressed flag on any menu click and returns false, so the click is
 * not consumed.
 */
package com.draravel.faultadvisor;

import com.actionbarsherlock.view.MenuItem;

class EndUserPrivacyPolicyMenuItemListener implements MenuItem.OnMenuItemClickListener {
	final EndUserPrivacyPolicy policy;

	EndUserPrivacyPolicyMenuItemListener(EndUserPrivacyPolicy a) {
		policy = a;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		policy.menuPressed = true;
		return false;
	}
}
