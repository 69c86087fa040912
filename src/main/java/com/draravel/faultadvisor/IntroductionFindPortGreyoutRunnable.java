package com.draravel.faultadvisor;

/**
 * Ends the menu greyout; the task's context must be an IntroductionFindOBDPort, or the cast
 * throws.
 */
class IntroductionFindPortGreyoutRunnable implements Runnable {
	final SnapshotAnimationTask drawable;

	IntroductionFindPortGreyoutRunnable(SnapshotAnimationTask a) {
		drawable = a;
	}

	@Override
	public void run() {
		((IntroductionFindOBDPort) drawable.context).stopGreyoutMenuItems();
	}
}
