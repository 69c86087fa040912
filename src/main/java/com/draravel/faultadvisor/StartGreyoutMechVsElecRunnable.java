/*
 * Run on the UI thread by SnapshotAnimationTask.startAnimation so an IntroductionMechvsElec host
 * greys out its menu items.
 */
package com.draravel.faultadvisor;

class StartGreyoutMechVsElecRunnable implements Runnable {

	final SnapshotAnimationTask task;

	StartGreyoutMechVsElecRunnable(SnapshotAnimationTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		((IntroductionMechvsElec)this.task.context).startGreyoutMenuItems();
	}
}
