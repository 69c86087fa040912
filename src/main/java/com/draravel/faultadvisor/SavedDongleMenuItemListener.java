package com.draravel.faultadvisor;

import com.actionbarsherlock.view.MenuItem;

/**
 * Marks the menu as pressed when the menu item is clicked.
 */
class SavedDongleMenuItemListener implements
        com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener {
    final SavedDongleList list;

    SavedDongleMenuItemListener(SavedDongleList list) {
        super();
        this.list = list;
    }

    /* (non-Javadoc)
     * @see com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener#onMenuItemClick(com.actionbarsherlock.view.MenuItem)
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only records the press. Returning false lets the item's normal click handling run
        // afterwards.
        this.list.menuPressed = true;
        return false;
    }
}
