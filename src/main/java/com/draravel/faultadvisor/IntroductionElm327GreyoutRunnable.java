/*
 * Ends the menu greyout on the IntroductionGetELM327 screen, which must be the animation task's
 * context.
 */
package com.draravel.faultadvisor;

class IntroductionElm327GreyoutRunnable implements Runnable {
	final SnapshotAnimationTask task;

	IntroductionElm327GreyoutRunnable(SnapshotAnimationTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		((IntroductionGetELM327) task.context).stopGreyoutMenuItems();
	}
}
