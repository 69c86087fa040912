/*
 * Finishes a snapshot animation on MainActivity. From Ice Cream Sandwich on it also installs the
 * task's source bitmap, and on every release it ends the menu greyout.
 */
package com.draravel.faultadvisor;

import android.os.Build;

class MainActivitySnapshotRunnable implements Runnable {
	final SnapshotAnimationTask task;

	MainActivitySnapshotRunnable(SnapshotAnimationTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			((MainActivity) task.context)
					.setNewSnapshotBitmap(task.sourceBitmap);
		((MainActivity) task.context).stopGreyoutMenuItems();
	}
}
