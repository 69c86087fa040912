/*
 * Run on the UI thread by SnapshotAnimationTask.run to give the IntroductionMain host the task's
 * current snapshot bitmap.
 */
package com.draravel.faultadvisor;

class SetSnapshotBitmapIntroRunnable implements Runnable {

	final SnapshotAnimationTask task;

	SetSnapshotBitmapIntroRunnable(SnapshotAnimationTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		((IntroductionMain)this.task.context).setNewSnapshotBitmap(this.task.snapshotBitmap);
	}
}
