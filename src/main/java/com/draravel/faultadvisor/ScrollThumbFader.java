/*
 * Fades out the scroll view's thumb over 200 ms. Each run starts the fade if none is active,
 * invalidates the thumb rectangle while alpha stays above zero, and removes the thumb once alpha
 * reaches zero.
 */
package com.draravel.faultadvisor;

import android.os.SystemClock;

public class ScrollThumbFader implements Runnable {
	private long fadeStartTime;
	private long fadeDuration;
	boolean fading = false;
	final CustomHistoryScrollView scrollView;

	public ScrollThumbFader(CustomHistoryScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public void startFade() {
		// Fade duration in milliseconds
		fadeDuration = 200;

		// The fade starts now
		fadeStartTime = SystemClock.uptimeMillis();
		fading = true;
	}

	public int getFadeAlpha() {
		if (!fading) {
			return 255;
		}
		long time = SystemClock.uptimeMillis();
		if (time > fadeStartTime + fadeDuration) {
			return 0;
		}
		// Alpha falls linearly from 255. For example, 100 ms into the 200 ms fade gives 255 -
		// 25500/200 = 255 - 127 = 128.
		return (int) (255 - (time - fadeStartTime) * 255 / fadeDuration);
	}

	@Override
	public void run() {
		if (!fading) {
			startFade();
			// Redraw before the fade begins
			scrollView.invalidate();
		}
		if (getFadeAlpha() > 0) {
			// Redraw only the thumb area
			int top = scrollView.mThumbY;
			int width = scrollView.getWidth();
			scrollView.invalidate(width - scrollView.mThumbW, top, width,
					scrollView.mThumbH + top);
		} else {
			fading = false;
			scrollView.removeThumb();
		}
	}
}
