/*
 * Handles a menu click on the engine info screen by setting menuPressed and driving the share
 * item's refresh animation. The SnapshotAnimationTask is created on the first click and kept on
 * the activity, so later clicks reuse it.
 */
package com.draravel.faultadvisor;

import android.graphics.BitmapFactory;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.draravel.handlers.AppConfig;

class EngineInfoMenuItemListener implements MenuItem.OnMenuItemClickListener {
	final EngineInfoTabActivity activity;
	final Menu menu;

	EngineInfoMenuItemListener(EngineInfoTabActivity a, Menu m) {
		activity = a;
		menu = m;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		activity.menuPressed = true;
		
		if (activity.snapshotAnimation == null) {
			activity.menuShare = menu
					.findItem(R.id.Menu_Share);
			activity.snapshotAnimation = new SnapshotAnimationTask(
					BitmapFactory.decodeResource(activity.getResources(),
							R.drawable.ic_menu_refresh), activity, null,
					activity.menuShare);
		}

		// The animation runs only during a PGN fetch; otherwise it is stopped on each click.
		if (AppConfig.pgnFetchRunning)
			activity.snapshotAnimation.startAnimation();
		else
			activity.snapshotAnimation.stopAnimation();
		// Returning false leaves the click for normal menu handling.
		return false;
	}
}
