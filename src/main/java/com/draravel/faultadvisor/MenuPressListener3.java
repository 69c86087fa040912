/*
 * Menu item handler whose only action is to record on the activity that the item was pressed.
 */
package com.draravel.faultadvisor;

import com.actionbarsherlock.view.MenuItem;

class MenuPressListener3 implements  MenuItem.OnMenuItemClickListener {
    final ContactCummins contact;

    MenuPressListener3( ContactCummins contact ) { this.contact = contact; }

	@Override
	public boolean onMenuItemClick(MenuItem menuItem)
	{
		contact.menuPressed = true;
		// Returning false leaves the click unconsumed, so the menu's normal item handling still
		// runs.
		return false;
	}
}
