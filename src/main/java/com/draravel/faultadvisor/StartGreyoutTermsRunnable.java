/*
 * Run on the UI thread by SnapshotAnimationTask.startAnimation so a TermsOfService host greys out
 * its menu items.
 */
package com.draravel.faultadvisor;

class StartGreyoutTermsRunnable implements Runnable {

	final SnapshotAnimationTask task;

	StartGreyoutTermsRunnable(SnapshotAnimationTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		((TermsOfService)this.task.context).startGreyoutMenuItems();
	}
}
