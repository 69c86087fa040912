/*
 * Tells the pager's adapter that its data changed, so the engine info pages redraw when this runs.
 */
package com.draravel.faultadvisor;

class EngineInfoPagerRefreshRunnable implements Runnable {
	final EngineInfoTabActivity activity;

	EngineInfoPagerRefreshRunnable(EngineInfoTabActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		activity.pager.getAdapter().notifyDataSetChanged();
	}
}
