/*
 * Paints fault counts as right-aligned text stacked at the view's right edge, either an active
 * title and count alone or followed by an inactive title and count. Each setFaultsCount variant
 * sets the texts and the flags, configures the paints, measures every string into its Rect with
 * getTextBounds, sizes the view to the widest string and to the summed heights, and then requests
 * a redraw. draw reads only those cached bounds and flags, so nothing appears until a setter has
 * run. draw does not call super.draw, so the TextView's own text and background are never painted.
 */
package com.draravel.faultadvisor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class CurrentFalutsCustomTextView extends TextView {
	/**
	 * Paint and bounds pairs for the active title and its count; the Rects are filled by the
	 * setters and reused by draw for positions.
	 */
	private Paint faultsText = new Paint();
	private Rect faultsTextBounds = new Rect();
	private Paint faultsCountPaint = new Paint();
	private Rect faultsCountBounds = new Rect();

	private Paint inActiveFaultsText = new Paint();
	private Rect inActiveFaultsTextBounds = new Rect();
	private Paint inActiveFaultsCountPaint = new Paint();
	private Rect inActiveFaultsCountBounds = new Rect();

	private String activeFaultTitle = "";
	private String inActiveFaultTitle = "";
	private String activeFaultCount = "";
	private String inActiveFaultCount = "";

	/**
	 * draw paints nothing unless activeFaults is true; inActiveFaults adds the second group.
	 */
	private boolean activeFaults = false;
	private boolean inActiveFaults = false;

	/**
	 * Pixel spacings computed once from dp at construction: 3 dp between a title and its count, 10
	 * dp between the two groups and 10 dp above the first title.
	 */
	private int hightDifference = getDipToPixel(3);
	private int activeInActiveHeightDifference = getDipToPixel(10);
	private int initialHeight = getDipToPixel(10);

	private Context context = null;

	public CurrentFalutsCustomTextView(Context context) {
		super(context);
		this.context = context;
	}

	public CurrentFalutsCustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CurrentFalutsCustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Converts dp to pixels and truncates, e.g. 12 dp at density 1.5 gives 18.
	 */
	private int getDipToPixel(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	@Override
	public void draw(Canvas canvas) {
		
		// The x value works out to getWidth(), and right alignment makes each string end at the
		// right edge. Each baseline stacks the heights above it: with density 1, a title 9 px tall
		// and a count 29 px tall, the title baseline is 10+9 = 19 and the count baseline is
		// 10+9+3+29 = 51.
		if (activeFaults && !inActiveFaults) {
			canvas.drawText(activeFaultTitle, (getWidth() - faultsTextBounds.width()) + faultsTextBounds.width(), initialHeight
					+ faultsTextBounds.height(), faultsText);
			
			canvas.drawText(activeFaultCount, (getWidth() - faultsCountBounds.width()) + faultsCountBounds.width(),
					initialHeight + faultsTextBounds.height() + hightDifference + faultsCountBounds.height(), faultsCountPaint);
			
		} else if (activeFaults && inActiveFaults) {
			canvas.drawText(activeFaultTitle, (getWidth() - faultsTextBounds.width()) + faultsTextBounds.width(), initialHeight
					+ faultsTextBounds.height(), faultsText);
			canvas.drawText(activeFaultCount, (getWidth() - faultsCountBounds.width()) + faultsCountBounds.width(),
					initialHeight + faultsTextBounds.height() + hightDifference + faultsCountBounds.height(), faultsCountPaint);
			// The inactive title continues below the active count after the 10 dp group gap plus
			// its own height; the inactive count adds another 3 dp gap and its own height.
			canvas.drawText(
					inActiveFaultTitle,
					(getWidth() - inActiveFaultsTextBounds.width()) + inActiveFaultsTextBounds.width(),
					initialHeight + faultsTextBounds.height() + hightDifference + faultsCountBounds.height()
							+ activeInActiveHeightDifference + inActiveFaultsTextBounds.height(), inActiveFaultsText);
			canvas.drawText(
					inActiveFaultCount,
					(getWidth() - inActiveFaultsCountBounds.width()) + inActiveFaultsCountBounds.width(),
					initialHeight + faultsTextBounds.height() + hightDifference + faultsCountBounds.height()
							+ activeInActiveHeightDifference + inActiveFaultsTextBounds.height() + hightDifference
							+ inActiveFaultsCountBounds.height(), inActiveFaultsCountPaint);
		}
	}

	/**
	 * Single-group setter: it always clears inactive mode, and if activeFaults is false the view
	 * is still sized but draw paints nothing.
	 */
	public void setFaultsCount(int count, String activeFaultTitle, boolean activeFaults) {

		this.inActiveFaults = false;
		this.activeFaults = activeFaults;
		this.activeFaultTitle = activeFaultTitle;
		this.activeFaultCount = count + "";

		faultsText.setTextSize(getDipToPixel(12));
		faultsText.setTypeface(Typeface.create(getTypeface(), Typeface.NORMAL));
		// Bounds are measured after the size and typeface are set so they match what draw renders;
		// colour and alignment set afterwards do not affect them.
		faultsText.getTextBounds(this.activeFaultTitle, 0, this.activeFaultTitle.length(), faultsTextBounds);
		faultsText.setColor(context.getResources().getColor(R.color.color_white));
		faultsText.setTextAlign(Paint.Align.RIGHT);
		// Running maximum of the measured widths, used as the view width.
		int maxVal = 0;

		if (maxVal < faultsTextBounds.width())
			maxVal = faultsTextBounds.width();

		faultsCountPaint.setTextSize(getDipToPixel(40));
		faultsCountPaint.setTypeface(Typeface.create(getTypeface(), Typeface.BOLD));
		faultsCountPaint.getTextBounds(activeFaultCount, 0, activeFaultCount.length(), faultsCountBounds);

		// A zero count is drawn in white and any other count in the red colour resource.
		if (count == 0) {
			faultsCountPaint.setColor(context.getResources().getColor(R.color.color_white));
		} else {
			faultsCountPaint.setColor(context.getResources().getColor(R.color.active_faults_red_color));
		}

		faultsCountPaint.setTextAlign(Paint.Align.RIGHT);
		if (maxVal < faultsCountBounds.width())
			maxVal = faultsCountBounds.width();

		faultsText.setAntiAlias(true);
		faultsCountPaint.setAntiAlias(true);

		this.setWidth(maxVal);
		// The height equals the count's baseline in draw; bounds heights come from the glyphs, so
		// any part of the count below the baseline falls outside this height.
		this.setHeight(initialHeight + faultsTextBounds.height() + hightDifference + faultsCountBounds.height());

		// postInvalidate queues a redraw and can be called from a non-UI thread.
		postInvalidate();
	}

	/**
	 * Two-group setter: both flags are always set true, so draw takes the four-string branch even
	 * when a count is zero.
	 */
	public void setFaultsCount(String activeFaultTitle, int activeCount, String inActiveFaultTitle, int inActiveCount) {

		this.activeFaults = true;
		this.inActiveFaults = true;
		this.activeFaultTitle = activeFaultTitle;
		this.inActiveFaultTitle = inActiveFaultTitle;
		this.activeFaultCount = activeCount + "";
		this.inActiveFaultCount = inActiveCount + "";

		faultsText.setTextSize(getDipToPixel(12));
		faultsText.setTypeface(Typeface.create(getTypeface(), Typeface.NORMAL));
		faultsText.getTextBounds(this.activeFaultTitle, 0, this.activeFaultTitle.length(), faultsTextBounds);
		faultsText.setColor(context.getResources().getColor(R.color.color_white));
		faultsText.setTextAlign(Paint.Align.RIGHT);
		int maxVal = 0;

		if (maxVal < faultsTextBounds.width())
			maxVal = faultsTextBounds.width();

		faultsCountPaint.setTextSize(getDipToPixel(40));
		faultsCountPaint.setTypeface(Typeface.create(getTypeface(), Typeface.BOLD));
		faultsCountPaint.getTextBounds(activeFaultCount, 0, activeFaultCount.length(), faultsCountBounds);

		if (activeCount == 0) {
			faultsCountPaint.setColor(context.getResources().getColor(R.color.color_white));
		} else {
			faultsCountPaint.setColor(context.getResources().getColor(R.color.active_faults_red_color));
		}

		faultsCountPaint.setTextAlign(Paint.Align.RIGHT);
		if (maxVal < faultsCountBounds.width())
			maxVal = faultsCountBounds.width();

		inActiveFaultsText.setTextSize(getDipToPixel(12));
		inActiveFaultsText.setTypeface(Typeface.create(getTypeface(), Typeface.NORMAL));
		inActiveFaultsText.getTextBounds(this.inActiveFaultTitle, 0, this.inActiveFaultTitle.length(), inActiveFaultsTextBounds);
		inActiveFaultsText.setColor(context.getResources().getColor(R.color.color_white));
		inActiveFaultsText.setTextAlign(Paint.Align.RIGHT);

		if (maxVal < inActiveFaultsTextBounds.width())
			maxVal = inActiveFaultsTextBounds.width();

		inActiveFaultsCountPaint.setTextSize(getDipToPixel(40));
		inActiveFaultsCountPaint.setTypeface(Typeface.create(getTypeface(), Typeface.BOLD));
		inActiveFaultsCountPaint.getTextBounds(inActiveFaultCount, 0, inActiveFaultCount.length(), inActiveFaultsCountBounds);

		// A zero inactive count is drawn in white and any other in the yellow colour resource.
		if (inActiveCount == 0) {
			inActiveFaultsCountPaint.setColor(context.getResources().getColor(R.color.color_white));
		} else {
			inActiveFaultsCountPaint.setColor(context.getResources().getColor(R.color.inactive_faults_yellow_color));
		}

		inActiveFaultsCountPaint.setTextAlign(Paint.Align.RIGHT);

		if (maxVal < inActiveFaultsCountBounds.width())
			maxVal = inActiveFaultsCountBounds.width();

		faultsText.setAntiAlias(true);
		faultsCountPaint.setAntiAlias(true);
		inActiveFaultsText.setAntiAlias(true);
		inActiveFaultsCountPaint.setAntiAlias(true);

		this.setWidth(maxVal);
		// The total height matches the last baseline in the two-group branch of draw: four
		// measured heights plus two 3 dp gaps, the 10 dp group gap and the 10 dp top offset.
		this.setHeight(initialHeight + faultsTextBounds.height() + hightDifference + faultsCountBounds.height()
				+ activeInActiveHeightDifference + inActiveFaultsTextBounds.height() + hightDifference
				+ inActiveFaultsCountBounds.height());

		postInvalidate();
	}
}
