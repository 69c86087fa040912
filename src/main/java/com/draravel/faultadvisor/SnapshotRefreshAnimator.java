package com.draravel.faultadvisor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draravel.handlers.AppConfig;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Spins the refresh icon of a screen's "new snapshot" bar and shows the getting-snapshot text
 * while a snapshot is taken. The bar's layout is left as it is, so it stays clickable and a
 * snapshot that failed can be asked for again. The host is chosen by the context's type, as in SnapshotAnimationTask.
 */
class SnapshotRefreshAnimator {

	private final Bitmap refreshBitmap;
	private final Context context;
	private final TextView snapshotText;
	private final ImageView snapshotImage;
	/**
	 * The bar's text as laid out, put back by stop.
	 */
	private final CharSequence idleText;
	/**
	 * Runs the pgnFetchRunning check of an animate-only start; null while none runs.
	 */
	private Timer timer = null;

	SnapshotRefreshAnimator(Bitmap refreshBitmap, Context context, RelativeLayout snapshotLayout, TextView snapshotText, ImageView snapshotImage) {
		this.refreshBitmap = refreshBitmap;
		this.context = context;
		this.snapshotText = snapshotText;
		this.snapshotImage = snapshotImage;
		this.idleText = snapshotText.getText();
	}

	/**
	 * With animateOnly false the host's refreshConnection takes the snapshot; with true (PGN
	 * fetch) the icon only spins until AppConfig.pgnFetchRunning is cleared, as SnapshotAnimationTask does.
	 */
	public void start(boolean animateOnly) {
		// One turn about the icon's centre every 2.9 s, the pace of RotatingImageAnimator.
		RotateAnimation rotation = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotation.setDuration(2880);
		rotation.setInterpolator(new LinearInterpolator());
		rotation.setRepeatCount(Animation.INFINITE);
		snapshotImage.setImageBitmap(refreshBitmap);
		snapshotImage.startAnimation(rotation);
		snapshotText.setText(R.string.gettingSnapshot);

		if (!animateOnly) {
			if (context instanceof MainActivity) {
				((MainActivity) context).refreshConnection();
			} else if (context instanceof AvailableAdapters) {
				((AvailableAdapters) context).refreshConnection();
			} else if (context instanceof EquipmentHistoryOverView) {
				((EquipmentHistoryOverView) context).refreshConnection();
			} else if (context instanceof MainActivityHistory) {
				((MainActivityHistory) context).refreshConnection();
			} else if (context instanceof EngineInfoTabActivity) {
				((EngineInfoTabActivity) context).refreshConnection();
			}
		} else if (timer == null) {
			timer = new Timer();
			timer.scheduleAtFixedRate(new FetchEndCheckTask(), 80, 80);
		}
	}

	/**
	 * Ends the spin and restores the bar's text, even if it was not running.
	 */
	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		snapshotImage.clearAnimation();
		snapshotText.setText(idleText);
	}

	/**
	 * Checks AppConfig.pgnFetchRunning every tick on the timer thread; once it is cleared, stops the
	 * animator on the screen's UI thread.
	 */
	class FetchEndCheckTask extends TimerTask {
		@Override
		public void run() {
			if (!AppConfig.pgnFetchRunning) {
				cancel();
				((Activity) context).runOnUiThread(new StopRunnable());
			}
		}
	}

	class StopRunnable implements Runnable {
		@Override
		public void run() {
			stop();
		}
	}
}
