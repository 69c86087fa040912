/*
 * Menu-item handler that flags a menu press on the device-list screen. It returns false, leaving
 * the click unconsumed for normal menu handling.
 */
package com.draravel.faultadvisor;

import com.actionbarsherlock.view.MenuItem;

class MenuPressListener2 implements MenuItem.OnMenuItemClickListener {

	final AvailableDevices availableDevices;

	MenuPressListener2(AvailableDevices availableDevices) {
		this.availableDevices = availableDevices;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		availableDevices.menuPressed = true;

		return false;
	}
}
