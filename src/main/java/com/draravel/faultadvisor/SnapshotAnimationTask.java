/*
 * Spins a snapshot image on a timer and greys out the host screen's menu until
 * AppConfig.pgnFetchRunning is cleared. startAnimation schedules frame ticks on a java.util.Timer
 * and posts a greyout request. Each run draws the source bitmap into a same-sized snapshot bitmap,
 * hands it to MainActivity or IntroductionMain on the UI thread and turns the canvas a further
 * step. Once the flag is false, run calls stopAnimation, which cancels the timer and posts a menu
 * restore. The host is picked by testing the context against eight activity types; any other
 * context gets no menu calls.
 */
package com.draravel.faultadvisor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;

import com.actionbarsherlock.view.MenuItem;
import com.draravel.handlers.AppConfig;

import java.util.Timer;
import java.util.TimerTask;

public class SnapshotAnimationTask extends TimerTask {

	Bitmap snapshotBitmap = null;
	Bitmap sourceBitmap = null;
	Context context = null;
	
	/**
	 * Drawing target bound to snapshotBitmap; it is never saved or restored, so each 10-degree
	 * rotate adds to the last and 36 of them make a full turn.
	 */
	private Canvas canvas = null;	
	private Paint paint  = new Paint();
	private Rect sourceRect = null;
	private Rect destRect = null;
	private Timer timer =  new Timer();
	private int rotationAngle = 10;
	/**
	 * Set only for MainActivity and IntroductionMain hosts, so the canvas turns only for screens
	 * that receive the frames.
	 */
	private boolean needsRotation = false;
	private boolean running = false;

	public SnapshotAnimationTask(Bitmap sourceBitmap, Context context, MenuItem menuItemDebug, MenuItem menuItemReplayaData) {
		this.sourceBitmap = sourceBitmap;

		this.context = context;

		// With a null source bitmap the canvas and rectangles stay null, and run skips all
		// drawing.
		if (this.sourceBitmap != null) {
			this.snapshotBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			this.canvas = new Canvas(this.snapshotBitmap);

			// Source and destination rectangles are equal because the snapshot copies the source
			// size, so drawing is 1:1, e.g. (0,0,200,100) for a 200x100 source.
			this.sourceRect = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
			this.destRect = new Rect(0, 0, this.snapshotBitmap.getWidth(), this.snapshotBitmap.getHeight());
		}
	}

	/**
	 * A cancelled Timer cannot schedule again, so a new one is made ready for the next start.
	 * The menu is restored even if the task was never running.
	 */
	public void stopAnimation() {
		if (this.timer!=null&& this.running) {
			this.timer.cancel();
			this.timer = new Timer();
			this.running = false;
			this.needsRotation = false;
		}

		// Posted to the UI thread because stopAnimation may be called from run off the UI thread,
		// and the UI may only be changed on the UI thread.
		if (this.context instanceof MainActivity) {
			((MainActivity)this.context).runOnUiThread(new MainActivitySnapshotRunnable(this));
		} else if (this.context instanceof EngineInfoTabActivity) {
			((EngineInfoTabActivity)this.context).runOnUiThread(new EngineInfoTabGreyoutRunnable(this));
		} else if (this.context instanceof IntroductionMain) {
			((IntroductionMain)this.context).runOnUiThread(new IntroductionSnapshotRunnable(this));
		} else if (this.context instanceof MainActivityHistory) {
			((MainActivityHistory)this.context).runOnUiThread(new MainActivityHistoryGreyoutRunnable(this));
		} else if (this.context instanceof IntroductionFindOBDPort) {
			((IntroductionFindOBDPort)this.context).runOnUiThread(new IntroductionFindPortGreyoutRunnable(this));
		} else if (this.context instanceof IntroductionMechvsElec) {
			((IntroductionMechvsElec)this.context).runOnUiThread(new IntroductionMechElecGreyoutRunnable(this));
		} else if (this.context instanceof IntroductionGetELM327) {
			((IntroductionGetELM327)this.context).runOnUiThread(new IntroductionElm327GreyoutRunnable(this));
		} else if (this.context instanceof TermsOfService) {
			((TermsOfService)this.context).runOnUiThread(new StopGreyoutTermsRunnable(this));
		}
	}
	
	public void startAnimation() {
		// If already running, no second frame task is scheduled, but the greyout request below is
		// still posted, again only for the listed screen types.
		if (this.timer!=null&& !this.running) {
			// The first tick is immediate, then one every 80 ms (12.5 per second); fixed rate
			// catches up after delays.
			// A TimerTask can be scheduled only once, so each start schedules a new frame task.
			this.timer.scheduleAtFixedRate(new SnapshotFrameTask(this), 0, 80);
			this.running = true;
		}
		if (this.context instanceof MainActivity) {
			((MainActivity)this.context).runOnUiThread(new StartGreyoutMainRunnable(this));
		} else if (this.context instanceof EngineInfoTabActivity) {
			((EngineInfoTabActivity)this.context).runOnUiThread(new StartGreyoutEngineInfoRunnable(this));
		} else if (this.context instanceof IntroductionMain) {
			((IntroductionMain)this.context).runOnUiThread(new StartGreyoutIntroRunnable(this));
		} else if (this.context instanceof MainActivityHistory) {
			((MainActivityHistory)this.context).runOnUiThread(new StartGreyoutHistoryRunnable(this));
		} else if (this.context instanceof IntroductionFindOBDPort) {
			((IntroductionFindOBDPort)this.context).runOnUiThread(new StartGreyoutFindPortRunnable(this));
		} else if (this.context instanceof IntroductionMechvsElec) {
			((IntroductionMechvsElec)this.context).runOnUiThread(new StartGreyoutMechVsElecRunnable(this));
		} else if (this.context instanceof IntroductionGetELM327) {
			((IntroductionGetELM327)this.context).runOnUiThread(new StartGreyoutGetElm327Runnable(this));
		} else if (this.context instanceof TermsOfService) {
			((TermsOfService)this.context).runOnUiThread(new StartGreyoutTermsRunnable(this));
		}
	}

	// Redraws the rotated snapshot each tick and stops once AppConfig.pgnFetchRunning is cleared
	@Override
	public void run() {
		// Drawing needs API 14 or later and a source bitmap; the pgnFetchRunning check below still runs
		// every tick.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH&&this.sourceBitmap!=null) {
			this.paint.setColor(Color.BLACK);
			this.paint.setAntiAlias(true);
			// The black fill erases the previous frame, including corners the turned image no
			// longer covers.
			this.canvas.drawColor(Color.BLACK);
			this.canvas.drawBitmap(this.sourceBitmap, this.sourceRect, this.destRect, this.paint);

			// The runnable reads the snapshotBitmap field when it runs on the UI thread, so it
			// passes the bitmap object this task keeps drawing into.
			if (this.context instanceof MainActivity) {
				((MainActivity)this.context).runOnUiThread(new SetSnapshotBitmapMainRunnable(this));
				this.needsRotation = true;
			} else	if (this.context instanceof IntroductionMain) {
				((IntroductionMain)this.context).runOnUiThread(new SetSnapshotBitmapIntroRunnable(this));
				this.needsRotation = true;
			}
			
			if (this.needsRotation) {
				// Turning after the draw means the new angle shows from the next tick; the pivot
				// is the bitmap centre, e.g. (100,50) for 200x100.
				this.canvas.rotate(this.rotationAngle, this.destRect.right/2, this.destRect.bottom/2);
				this.needsRotation = false;
			}
		}
		// Clearing pgnFetchRunning ends the animation from the timer thread on its next tick.
		if (!AppConfig.pgnFetchRunning) {
			this.stopAnimation();
		}
	}
}
