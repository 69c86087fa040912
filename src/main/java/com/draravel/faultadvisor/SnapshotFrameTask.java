package com.draravel.faultadvisor;

import java.util.TimerTask;

/**
 * One timer run of a SnapshotAnimationTask: each tick draws the task's next frame.
 */
class SnapshotFrameTask extends TimerTask {

	final SnapshotAnimationTask task;

	SnapshotFrameTask(SnapshotAnimationTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		this.task.run();
	}
}
