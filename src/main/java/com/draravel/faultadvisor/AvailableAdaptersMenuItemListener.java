/*
 * Records a menu click by setting the menuPressed flag on the shared AvailableAdapters instance.
 */
package com.draravel.faultadvisor;

import com.actionbarsherlock.view.MenuItem;

class AvailableAdaptersMenuItemListener implements MenuItem.OnMenuItemClickListener {
	final AvailableAdapters adapters;
	
	AvailableAdaptersMenuItemListener(AvailableAdapters availableAdapters) {
		adapters = availableAdapters;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {			
		
		adapters.menuPressed = true;		

		// Returning false leaves the click unconsumed, so normal menu handling still runs.
		return false;
	}
}
