/*
 * Ends the menu greyout on the IntroductionFindOBDPort screen, which must be the animation task's
 * context.
 */
package com.draravel.faultadvisor;

class IntroductionFindPortGreyoutRunnable implements Runnable {
	final SnapshotAnimationTask task;

	IntroductionFindPortGreyoutRunnable(SnapshotAnimationTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		((IntroductionFindOBDPort) task.context).stopGreyoutMenuItems();
	}
}
