package com.draravel.faultadvisor;

/**
 * Ends the menu greyout; the task's context must be an IntroductionGetELM327, or the cast throws.
 */
class IntroductionElm327GreyoutRunnable implements Runnable {
	final SnapshotAnimationTask drawable;

	IntroductionElm327GreyoutRunnable(SnapshotAnimationTask a) {
		drawable = a;
	}

	@Override
	public void run() {
		((IntroductionGetELM327) drawable.context).stopGreyoutMenuItems();
	}
}
