package com.draravel.faultadvisor;

import com.actionbarsherlock.view.MenuItem;

/**
 * Marks the menu as pressed when the menu item is clicked.
 */
class PairingMenuItemListener implements
        com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener {
    final PairingCode pairingCode;

    PairingMenuItemListener(PairingCode pairingCode) {
        super();
        this.pairingCode = pairingCode;
    }

    /* (non-Javadoc)
     * @see com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener#onMenuItemClick(com.actionbarsherlock.view.MenuItem)
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only records the press. Returning false lets the item's normal click handling run
        // afterwards.
        this.pairingCode.menuPressed = true;
        return false;
    }
}
