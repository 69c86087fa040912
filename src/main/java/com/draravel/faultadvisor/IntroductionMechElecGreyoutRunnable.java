/*
 * Ends the menu greyout on the IntroductionMechvsElec screen, which must be the animation task's
 * context.
 */
package com.draravel.faultadvisor;

class IntroductionMechElecGreyoutRunnable implements Runnable {
	final SnapshotAnimationTask task;

	IntroductionMechElecGreyoutRunnable(SnapshotAnimationTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		((IntroductionMechvsElec) task.context).stopGreyoutMenuItems();
	}
}
