/*
 * Flags on the overview that a menu item was pressed; returning false leaves the click unconsumed,
 * so normal menu item handling still runs.
 */
package com.draravel.faultadvisor;

import com.actionbarsherlock.view.MenuItem;

class MenuPressListener implements MenuItem.OnMenuItemClickListener {
	final EquipmentHistoryOverView overview;

	MenuPressListener(EquipmentHistoryOverView overview) {
		this.overview = overview;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		this.overview.menuPressed = true;
		return false;
	}
}
