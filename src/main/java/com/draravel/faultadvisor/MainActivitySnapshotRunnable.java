package com.draravel.faultadvisor;

import android.os.Build;

class MainActivitySnapshotRunnable implements Runnable {
	final SnapshotAnimationTask drawable;

	MainActivitySnapshotRunnable(SnapshotAnimationTask a) {
		drawable = a;
	}

	@Override
	public void run() {
		// The snapshot bitmap is handed over only on API 14 and up, but the greyout is always
		// stopped.
		if (Build.VERSION.SDK_INT >= 14)
			((MainActivity) drawable.context)
					.setNewSnapshotBitmap(drawable.sourceBitmap);
		((MainActivity) drawable.context).stopGreyoutMenuItems();
	}
}
