package com.draravel.faultadvisor;

import com.actionbarsherlock.view.MenuItem;
import com.draravel.handlers.AppConfig;

/**
 * Menu handler: records the press, creates the animation task on first use, and runs it only in
 * a PGN fetch.
 */
class FindPortMenuItemListener implements MenuItem.OnMenuItemClickListener {

	final IntroductionFindOBDPort findPort;

	FindPortMenuItemListener(IntroductionFindOBDPort activity) {
		findPort = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		findPort.menuPressed = true;
		if (findPort.snapshotAnimation == null) {
			findPort.snapshotAnimation = new SnapshotAnimationTask(null, findPort, null, null);
		}

		// The animation runs only during a PGN fetch; otherwise it is stopped on each click.
		if (AppConfig.pgnFetchRunning) {
			findPort.snapshotAnimation.startAnimation();
		} else {
			findPort.snapshotAnimation.stopAnimation();
		}

		// Returning false lets the item's normal handling continue.
		return false;
	}

}
