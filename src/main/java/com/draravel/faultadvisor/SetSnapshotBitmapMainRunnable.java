/*
 * Run on the UI thread by SnapshotAnimationTask.run to give the MainActivity host the task's
 * current snapshot bitmap.
 */
package com.draravel.faultadvisor;

class SetSnapshotBitmapMainRunnable implements Runnable {

	final SnapshotAnimationTask task;

	SetSnapshotBitmapMainRunnable(SnapshotAnimationTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		((MainActivity)this.task.context).setNewSnapshotBitmap(this.task.snapshotBitmap);
	}
}
