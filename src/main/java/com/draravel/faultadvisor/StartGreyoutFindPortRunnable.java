/*
 * Run on the UI thread by SnapshotAnimationTask.startAnimation so an IntroductionFindOBDPort host
 * greys out its menu items.
 */
package com.draravel.faultadvisor;

class StartGreyoutFindPortRunnable implements Runnable {

	final SnapshotAnimationTask task;

	StartGreyoutFindPortRunnable(SnapshotAnimationTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		((IntroductionFindOBDPort)this.task.context).startGreyoutMenuItems();
	}
}
