/*
 * Casts the animation task's context to the engine info activity and ends its menu greyout.
 */
package com.draravel.faultadvisor;

class EngineInfoTabGreyoutRunnable implements Runnable {
	final SnapshotAnimationTask task;

	EngineInfoTabGreyoutRunnable(SnapshotAnimationTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		((EngineInfoTabActivity) task.context).stopGreyoutMenuItems();
	}
}
