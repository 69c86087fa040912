/*
 * Run on the UI thread by SnapshotAnimationTask.startAnimation so a MainActivity host greys out
 * its menu items.
 */
package com.draravel.faultadvisor;

class StartGreyoutMainRunnable implements Runnable {

	final SnapshotAnimationTask task;

	StartGreyoutMainRunnable(SnapshotAnimationTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		((MainActivity)this.task.context).startGreyoutMenuItems();
	}
}
