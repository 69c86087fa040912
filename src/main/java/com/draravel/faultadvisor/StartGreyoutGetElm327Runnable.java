/*
 * Run on the UI thread by SnapshotAnimationTask.startAnimation so an IntroductionGetELM327 host
 * greys out its menu items.
 */
package com.draravel.faultadvisor;

class StartGreyoutGetElm327Runnable implements Runnable {

	final SnapshotAnimationTask task;

	StartGreyoutGetElm327Runnable(SnapshotAnimationTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		((IntroductionGetELM327)this.task.context).startGreyoutMenuItems();
	}
}
