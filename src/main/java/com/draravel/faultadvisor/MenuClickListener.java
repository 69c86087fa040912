package com.draravel.faultadvisor;

import com.actionbarsherlock.view.MenuItem;
import com.draravel.handlers.AppConfig;

/**
 * Menu handler: records the press, creates the animation task on first use, and runs it only in
 * a PGN fetch.
 */
class MenuClickListener implements MenuItem.OnMenuItemClickListener {

	final TermsOfService service;

	MenuClickListener(TermsOfService termsOfService) {
		service = termsOfService;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		service.menuPressed = true;
		if (service.snapshotAnimation == null) {
			service.snapshotAnimation = new SnapshotAnimationTask(null, service, null, null);
		}

		// The animation runs only during a PGN fetch; otherwise it is stopped on each click.
		if (AppConfig.pgnFetchRunning) {
			service.snapshotAnimation.startAnimation();
		} else {
			service.snapshotAnimation.stopAnimation();
		}

		// Returning false lets the item's normal handling continue.
		return false;
	}

}
