/*
 * Run on the UI thread by SnapshotAnimationTask.startAnimation so an IntroductionMain host greys
 * out its menu items.
 */
package com.draravel.faultadvisor;

class StartGreyoutIntroRunnable implements Runnable {

	final SnapshotAnimationTask task;

	StartGreyoutIntroRunnable(SnapshotAnimationTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		((IntroductionMain)this.task.context).startGreyoutMenuItems();
	}
}
