/*
 * A TextView that paints its own right-aligned strings: either a label split into two small lines
 * above a large count, or one small label to the left of a large count. setfaultsCount measures
 * each string with its Paint into the Rect fields, sizes the view from those bounds plus fixed dp
 * gaps, and schedules a redraw. draw then places the strings from the same bounds and never calls
 * super, so the TextView's own text never appears. Until setfaultsCount is called, all three
 * strings are empty.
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

public class EngineInfoTabCustomTextView extends TextView {


	private Paint faultTextLine1 = new Paint();
	private Paint faultTextLine2 = new Paint();
	private Paint faultCount = new Paint();

	private Rect faultTextLineBounds1 = new Rect();
	private Rect faultTextLineBounds2 = new Rect();
	private Rect faultCountBounds = new Rect();
	private String faultText1 = "";
	private String faultText2 = "";
	private String faultCountText = "";
	private boolean twoLineLabel = false;

	/**
	 * These spacings are converted from dp when the view is built. For example, at density 2.0
	 * they become 8, 20, 4 and 10 pixels.
	 */
	private int hightDifference = getDipToPixel(4),initialHeight = getDipToPixel(10), textgap = getDipToPixel(2),
			widthdifference = getDipToPixel(5);
	private Context context = null;
	public EngineInfoTabCustomTextView(Context context) {
		super(context);
		this.context = context;
	}

	public EngineInfoTabCustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public EngineInfoTabCustomTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	private int getDipToPixel(int dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,getResources().getDisplayMetrics());
	}

	@Override
	public void draw(Canvas canvas) {

		// Each x value reduces to getWidth(), so with right alignment every string ends at the
		// right edge. For example, a width of 30 in a view 100 wide gives 30 + 70 = 100.
		if(twoLineLabel){
			canvas.drawText(faultText1, 
					(faultTextLineBounds1.width()+(getWidth() - faultTextLineBounds1.width())),
					faultTextLineBounds1.height()+initialHeight, faultTextLine1);

			canvas.drawText(faultText2, 
					(faultTextLineBounds2.width() +(getWidth() - faultTextLineBounds2.width())),
					faultTextLineBounds1.height()+initialHeight+textgap+faultTextLineBounds2.height(), faultTextLine2);

			canvas.drawText(faultCountText, 
					(faultCountBounds.width() + (getWidth() - faultCountBounds.width())),
					faultTextLineBounds1.height()+initialHeight+textgap+faultTextLineBounds2.height()+hightDifference+faultCountBounds.height(), faultCount);
		}else {

			// The x value reduces to getWidth() minus the count's width minus widthdifference, so
			// the label ends one gap left of the count and shares the count's baseline.
			canvas.drawText(faultText1, 
					(faultTextLineBounds1.width()+(getWidth() - faultTextLineBounds1.width()-faultCountBounds.width()-widthdifference)),
					faultTextLineBounds1.height()+initialHeight+hightDifference+faultCountBounds.height(), faultTextLine1);

			canvas.drawText(faultCountText, 
					(faultCountBounds.width() + (getWidth() - faultCountBounds.width())),
					faultTextLineBounds1.height()+initialHeight+hightDifference+faultCountBounds.height(), faultCount);
		}
	}

	/**
	 * The color argument is a color resource id. When twoLineLabel is true, countText is ignored.
	 * When it is false, ecmCount is ignored and the label comes from resources.
	 */
	public void setfaultsCount(int color, String label,
			int ecmCount, String countText, boolean twoLineLabel) {

		this.twoLineLabel = twoLineLabel;

		if(twoLineLabel){
			// label must hold at least two words split by single spaces, or indexing [1] throws.
			// Any words after the second are dropped.
			String faultTextLine[] = label.trim().split(" ");
			faultText1 = faultTextLine[0];
			faultText2 = faultTextLine[1];
			// In this mode the count string comes from ecmCount.
			faultCountText = ""+ecmCount;

			// setupPaint
			faultTextLine1.setTextSize(getDipToPixel(12));
			faultTextLine1.setTypeface(Typeface.create(getTypeface(),Typeface.NORMAL));
			faultTextLine1.getTextBounds(faultText1, 0, faultText1.length(),faultTextLineBounds1);
			faultTextLine1.setColor(context.getResources().getColor(R.color.color_white));
			faultTextLine1.setTextAlign(Paint.Align.RIGHT);
			// viewWidth ends as the widest of the three measured strings.
			int viewWidth = (0 < faultTextLineBounds1.width() ? faultTextLineBounds1.width() : 0);

			faultTextLine2.setTextSize(getDipToPixel(12));
			faultTextLine2.setTypeface(Typeface.create(getTypeface(),Typeface.NORMAL));
			faultTextLine2.getTextBounds(faultText2, 0, faultText2.length(),faultTextLineBounds2);
			faultTextLine2.setColor(context.getResources().getColor(R.color.color_white));
			faultTextLine2.setTextAlign(Paint.Align.RIGHT);
			viewWidth = (viewWidth < faultTextLineBounds2.width() ? faultTextLineBounds2.width() : viewWidth);


			faultCount.setTextSize(getDipToPixel(40));
			faultCount.setTypeface(Typeface.create(getTypeface(),Typeface.BOLD));
			faultCount.getTextBounds(faultCountText, 0, faultCountText.length(),faultCountBounds);
			// A zero count is drawn in white, and any other count uses the given color resource.
			if (ecmCount == 0) {
				faultCount.setColor(context.getResources().getColor(R.color.color_white));
			} else {
				faultCount.setColor(context.getResources().getColor(color));
			}
			faultCount.setTextAlign(Paint.Align.RIGHT);
			viewWidth = (viewWidth < faultCountBounds.width() ? faultCountBounds.width() : viewWidth);

			faultTextLine1.setAntiAlias(true);
			faultTextLine2.setAntiAlias(true);
			faultCount.setAntiAlias(true);
			setWidth(viewWidth);
			// The height counts initialHeight twice, as space above and below. For example,
			// heights of 12, 12 and 40 with gaps of 4 and 8 and two margins of 20 give 116.
			setHeight(textgap+faultTextLineBounds1.height() +initialHeight
					+ faultTextLineBounds2.height()
					+ hightDifference + faultCountBounds.height()+initialHeight);

			// postInvalidate only schedules the redraw, so it may be called from a thread other
			// than the UI thread.
			postInvalidate();
		}else {
			faultText1 = context.getResources().getString(R.string.str_equipsummary_faults);
			// setupPaint
			faultTextLine1.setTextSize(getDipToPixel(12));
			faultTextLine1.setTypeface(Typeface.create(getTypeface(),Typeface.NORMAL));
			faultTextLine1.getTextBounds(faultText1, 0, faultText1.length(),faultTextLineBounds1);
			faultTextLine1.setColor(context.getResources().getColor(R.color.color_white));
			faultTextLine1.setTextAlign(Paint.Align.RIGHT);

			int viewWidth = (0 < faultTextLineBounds1.width() ? faultTextLineBounds1.width() : 0);
			// countText must not be null, because its length is read just below.
			faultCountText = countText;
			faultCount.setTextSize(getDipToPixel(40));
			faultCount.setTypeface(Typeface.create(getTypeface(),Typeface.BOLD));
			faultCount.getTextBounds(faultCountText, 0, faultCountText.length(),faultCountBounds);
			// Unlike the two-line mode, there is no white color for a zero count here.
			faultCount.setColor(context.getResources().getColor(color));
			faultCount.setTextAlign(Paint.Align.RIGHT);
			// The width is the label plus the count plus the gap between them, matching the x
			// offset used in draw.
			viewWidth += faultCountBounds.width() + widthdifference;
			faultTextLine1.setAntiAlias(true);
			faultCount.setAntiAlias(true);
			setWidth(viewWidth);
			setHeight(faultTextLineBounds1.height() +initialHeight
					+ hightDifference + faultCountBounds.height()+initialHeight);

			postInvalidate();
		}
	}


}
