package com.draravel.faultadvisor;

import com.actionbarsherlock.view.MenuItem;
import com.draravel.handlers.AppConfig;

/**
 * Menu handler: records the press, creates the animation task on first use, and runs it only in
 * a PGN fetch.
 */
class NavigateMenuClickListener implements MenuItem.OnMenuItemClickListener {

	final IntroductionMechvsElec mechElec;

	NavigateMenuClickListener(IntroductionMechvsElec activity) {
		mechElec = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		mechElec.menuPressed = true;
		if (mechElec.snapshotAnimation == null) {
			mechElec.snapshotAnimation = new SnapshotAnimationTask(null, mechElec, null, null);
		}

		// The animation runs only during a PGN fetch; otherwise it is stopped on each click.
		if (AppConfig.pgnFetchRunning) {
			mechElec.snapshotAnimation.startAnimation();
		} else {
			mechElec.snapshotAnimation.stopAnimation();
		}

		// Returning false lets the item's normal handling continue.
		return false;
	}

}
