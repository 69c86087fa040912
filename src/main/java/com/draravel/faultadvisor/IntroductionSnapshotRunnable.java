/*
 * Finishes a snapshot animation on IntroductionMain. From Ice Cream Sandwich on it also installs
 * the task's source bitmap, and on every release it ends the menu greyout.
 */
package com.draravel.faultadvisor;

import android.os.Build;

class IntroductionSnapshotRunnable implements Runnable {
	final SnapshotAnimationTask task;

	IntroductionSnapshotRunnable(SnapshotAnimationTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			((IntroductionMain) task.context)
					.setNewSnapshotBitmap(task.sourceBitmap);
		((IntroductionMain) task.context).stopGreyoutMenuItems();
	}
}
