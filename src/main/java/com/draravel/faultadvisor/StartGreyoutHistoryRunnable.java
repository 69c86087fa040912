/*
 * Run on the UI thread by SnapshotAnimationTask.startAnimation so a MainActivityHistory host greys
 * out its menu items.
 */
package com.draravel.faultadvisor;

class StartGreyoutHistoryRunnable implements Runnable {

	final SnapshotAnimationTask task;

	StartGreyoutHistoryRunnable(SnapshotAnimationTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		((MainActivityHistory)this.task.context).startGreyoutMenuItems();
	}
}
