package com.draravel.faultadvisor;

/**
 * Ends the menu greyout; the task's context must be an EngineInfoTabActivity, or the cast throws.
 */
class EngineInfoTabGreyoutRunnable implements Runnable {
	final SnapshotAnimationTask drawable;

	EngineInfoTabGreyoutRunnable(SnapshotAnimationTask a) {
		drawable = a;
	}

	@Override
	public void run() {
		((EngineInfoTabActivity) drawable.context).stopGreyoutMenuItems();
	}
}
