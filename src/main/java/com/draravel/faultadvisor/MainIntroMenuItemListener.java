package com.draravel.faultadvisor;

import android.graphics.BitmapFactory;

import com.actionbarsherlock.view.MenuItem;
import com.draravel.handlers.AppConfig;

/**
 * Menu handler: records the press, creates the animation task on first use with the refresh icon
 * for the new-snapshot item, and runs it only during a PGN fetch.
 */
class MainIntroMenuItemListener implements MenuItem.OnMenuItemClickListener {

	final IntroductionMain intro;

	MainIntroMenuItemListener(IntroductionMain activity) {
		intro = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		intro.menuPressed = true;
		if (intro.snapshotAnimation == null) {
			intro.snapshotAnimation = new SnapshotAnimationTask(
					BitmapFactory.decodeResource(intro.getResources(),
							R.drawable.ic_menu_refresh), intro,
					intro.MenuNewSnapshot, null);
		}

		// The animation runs only during a PGN fetch; otherwise it is stopped on each click.
		if (AppConfig.pgnFetchRunning) {
			intro.snapshotAnimation.startAnimation();
		} else {
			intro.snapshotAnimation.stopAnimation();
		}

		// Returning false lets the item's normal handling continue.
		return false;
	}

}
