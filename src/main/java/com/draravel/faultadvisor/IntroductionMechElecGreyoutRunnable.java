package com.draravel.faultadvisor;

/**
 * Ends the menu greyout; the task's context must be an IntroductionMechvsElec, or the cast throws.
 */
class IntroductionMechElecGreyoutRunnable implements Runnable {
	final SnapshotAnimationTask drawable;

	IntroductionMechElecGreyoutRunnable(SnapshotAnimationTask a) {
		drawable = a;
	}

	@Override
	public void run() {
		((IntroductionMechvsElec) drawable.context).stopGreyoutMenuItems();
	}
}
