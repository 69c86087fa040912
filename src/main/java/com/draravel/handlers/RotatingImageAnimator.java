/*
 * Spins an image while a scan runs. startRotation shows the scanning text and schedules a
 * RotationTimerTask every 80 ms. Each tick redraws the source into the rotated bitmap through a
 * shared canvas whose rotation grows by rotationDegrees, and RotationFrameUpdater then sets that
 * bitmap on the image view on the UI thread. stopRotation cancels the timer and shows the
 * scan-again text.
 */
package com.draravel.handlers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;

public class RotatingImageAnimator {
	Bitmap source = null;
	Bitmap rotated = null;
	Canvas canvas = null;
	Paint paint = new Paint();
	int rotationDegrees = 10;
	Context context = null;
	Rect sourceRect = null;
	Rect destRect = null;
	private Timer timer = null;
	private boolean running = false;
	TextView statusText = null;
	ImageView imageView = null;

	Activity activity = null;

	public RotatingImageAnimator(Bitmap bitmap, Context context, TextView statusText, ImageView imageView) {
		this.source = bitmap;
		this.context = context;
		// The context must be an Activity, because every UI update goes through runOnUiThread; any
		// other Context fails this cast.
		this.activity = (Activity) this.context;
		this.statusText = statusText;
		this.imageView = imageView;


		// create a new bitmap used for rotation with the same dimensions as the one we pass in
		this.rotated = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		this.canvas = new Canvas(rotated);
		this.sourceRect = new Rect(0, 0, source.getWidth(), source.getHeight());
		this.destRect = new Rect(0, 0, rotated.getWidth(), rotated.getHeight());
	}

	public void stopRotation() {
		if ((timer != null) && (running == true)) {
			timer.cancel();
			timer = null;
			running = false;
		}
		activity.runOnUiThread(new ScanAgainTextUpdater(this));
	}

	public void startRotation() {
		activity.runOnUiThread(new ScanningTextUpdater(this));

		// The running check keeps the task from being scheduled twice. A new Timer is made because
		// stopRotation cancels the old one and sets it to null.
		if (running == false) {
			if (timer == null) {
				timer = new Timer();
			}
			timer.scheduleAtFixedRate(new RotationTimerTask(this), 0, 80); // schedule the rotation at 80ms intervals
			running = true;
		}
	}

	public boolean isRotating() {
		return running;
	}
}
