package com.draravel.faultadvisor;

import com.actionbarsherlock.view.MenuItem;
import com.draravel.handlers.AppConfig;

/**
 * Menu handler: records the press, creates the animation task on first use, and runs it only in
 * a PGN fetch.
 */
class ElmMenuItemListener implements MenuItem.OnMenuItemClickListener {

	final IntroductionGetELM327 elm;

	ElmMenuItemListener(IntroductionGetELM327 activity) {
		elm = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		elm.menuPressed = true;
		if (elm.snapshotAnimation == null) {
			elm.snapshotAnimation = new SnapshotAnimationTask(null, elm, null, null);
		}

		// The animation runs only during a PGN fetch; otherwise it is stopped on each click.
		if (AppConfig.pgnFetchRunning) {
			elm.snapshotAnimation.startAnimation();
		} else {
			elm.snapshotAnimation.stopAnimation();
		}

		// Returning false lets the item's normal handling continue.
		return false;
	}

}
