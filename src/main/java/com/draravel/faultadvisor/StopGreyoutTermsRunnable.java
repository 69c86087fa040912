/*
 * Run on the UI thread by SnapshotAnimationTask.stopAnimation so a TermsOfService host restores
 * its menu items.
 */
package com.draravel.faultadvisor;

class StopGreyoutTermsRunnable implements Runnable {

	final SnapshotAnimationTask task;

	StopGreyoutTermsRunnable(SnapshotAnimationTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		((TermsOfService)this.task.context).stopGreyoutMenuItems();
	}
}
