package com.draravel.faultadvisor;

import android.os.Build;

class IntroductionSnapshotRunnable implements Runnable {
	final SnapshotAnimationTask drawable;

	IntroductionSnapshotRunnable(SnapshotAnimationTask a) {
		drawable = a;
	}
	@Override
	public void run() {
		// Below API 14 the snapshot is skipped, but the greyout is still stopped for every
		// version.
		if (Build.VERSION.SDK_INT >= 14)
			((IntroductionMain) drawable.context)
					.setNewSnapshotBitmap(drawable.sourceBitmap);
		((IntroductionMain) drawable.context).stopGreyoutMenuItems();
	}
}
