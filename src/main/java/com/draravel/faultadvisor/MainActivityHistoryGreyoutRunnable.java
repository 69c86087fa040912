/*
 * Ends the menu greyout on MainActivityHistory, which must be the animation task's context.
 */
package com.draravel.faultadvisor;

class MainActivityHistoryGreyoutRunnable implements Runnable {
	final SnapshotAnimationTask task;

	MainActivityHistoryGreyoutRunnable(SnapshotAnimationTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		((MainActivityHistory) task.context).stopGreyoutMenuItems();
	}
}
