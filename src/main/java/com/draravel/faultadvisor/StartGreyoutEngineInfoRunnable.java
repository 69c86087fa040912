/*
 * Run on the UI thread by SnapshotAnimationTask.startAnimation so an EngineInfoTabActivity host
 * greys out its menu items.
 */
package com.draravel.faultadvisor;

class StartGreyoutEngineInfoRunnable implements Runnable {

	final SnapshotAnimationTask task;

	StartGreyoutEngineInfoRunnable(SnapshotAnimationTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		((EngineInfoTabActivity)this.task.context).startGreyoutMenuItems();
	}
}
