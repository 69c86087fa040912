package com.draravel.faultadvisor;

/**
 * Ends the menu greyout; the task's context must be a MainActivityHistory, or the cast throws.
 */
class MainActivityHistoryGreyoutRunnable implements Runnable {
	final SnapshotAnimationTask drawable;

	MainActivityHistoryGreyoutRunnable(SnapshotAnimationTask a) {
		drawable = a;
	}

	@Override
	public void run() {
		((MainActivityHistory) drawable.context).stopGreyoutMenuItems();
	}
}
