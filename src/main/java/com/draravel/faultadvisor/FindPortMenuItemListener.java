package com.draravel.faultadvisor;

import com.actionbarsherlock.view.MenuItem;
import com.draravel.handlers.AppConfig;

/**
 * Menu handler: records the press, creates the animation task on first use, and runs it only in
 * debug mode.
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

		// The animation runs only in debug mode; otherwise it is stopped on each click.
		if (AppConfig.debugMode) {
			findPort.snapshotAnimation.startAnimation();
		} else {
			findPort.snapshotAnimation.stopAnimation();
		}

		// Returning false lets the item's normal handling continue.
		return false;
	}

}
