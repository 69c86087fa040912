/*
 * Menu item handler that marks the menu as pressed on the history activity and keeps its snapshot
 * animation in step with AppConfig.pgnFetchRunning. It creates the SnapshotAnimationTask on first
 * use.
 */
package com.draravel.faultadvisor;

import android.util.Log;

import com.actionbarsherlock.view.MenuItem;
import com.draravel.handlers.AppConfig;

/**
 * A listener for menu item click
 */
class NavigateMenuItemListener implements MenuItem.OnMenuItemClickListener {

	final MainActivityHistory history;
	
	/**
	 * CTOR
	 * @param _history the activity
	 */
	NavigateMenuItemListener(MainActivityHistory _history) {
		history = _history;
	}

	/**
	 * Called when clicked
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		history.menuPressed = true;

		if( history.snapshotAnimation == null ) {
			history.snapshotAnimation = new SnapshotAnimationTask( null, history, null, null );
		}	
		if(AppConfig.pgnFetchRunning) {
			Log.d("MainActivityHistory", "startRotation called");
			history.snapshotAnimation.startAnimation();
		} else {
			Log.d("MainActivityHistory", "stopRotation called");
			history.snapshotAnimation.stopAnimation();
		}
		// Returning false leaves the click unconsumed, so the normal menu handling still runs.
		return false;
	}
}
