package com.draravel.handlers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Text view that lays its text out word by word, wrapping lines to its width. Words inside a URL span are drawn underlined and open their link
 * when tapped (see FlowTouchListener).
 */
public class FlowTextView extends View {

    private CharSequence text = "";
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint linkPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<FlowTextSegment> segments = new ArrayList<FlowTextSegment>();

    /**
     * Width the segments were laid out for; -1 after any change that needs a new layout.
     */
    private int layoutWidth = -1;

    public FlowTextView(Context context) {
        super(context);
        init();
    }

    public FlowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        textPaint.setColor(Color.BLACK);
        linkPaint.setColor(Color.BLACK);
        linkPaint.setUnderlineText(true);
        setOnTouchListener(new FlowTouchListener(this));
    }

    public void setText(CharSequence text) {
        this.text = text;
        layoutWidth = -1;
        requestLayout();
        invalidate();
    }

    public void setColor(int color) {
        textPaint.setColor(color);
        linkPaint.setColor(color);
        invalidate();
    }

    /**
     * The size is in pixels, e.g. from Resources.getDimension.
     */
    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        linkPaint.setTextSize(size);
        layoutWidth = -1;
        requestLayout();
        invalidate();
    }

    static double getPointDistance(float x1, float y1, float x2, float y2) {
        return Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }

    /**
     * A tap opens the link of the word under it; a tap anywhere else does nothing.
     */
    void onClick(float x, float y) {
        for (FlowTextSegment segment : segments) {
            if (segment instanceof FlowTextWord && segment.contains(x, y)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(((FlowTextWord) segment).text));
                getContext().startActivity(intent);
                return;
            }
        }
    }

    /**
     * Places the words left to right and returns the height used. A word that no longer fits
     * starts a new line. A word wider than a free line is placed at the line's start anyway. Line breaks in the text
     * start a new line.
     */
    private int layoutText(int width) {
        segments.clear();
        int left = getPaddingLeft();
        int right = width - getPaddingRight();
        Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
        int lineHeight = metrics.descent - metrics.ascent;
        float baseline = -metrics.ascent;
        float spaceWidth = textPaint.measureText(" ");
        int bottom = getPaddingTop();

        FlowTouchState cursor = new FlowTouchState(this);
        cursor.startX = left;
        cursor.startY = getPaddingTop();
        cursor.lineSpacing = lineHeight;
        boolean lineEmpty = true;
        Spanned spanned = text instanceof Spanned ? (Spanned) text : null;

        int start = 0;
        while (start < text.length()) {
            char c = text.charAt(start);
            if (c == '\n') {
                cursor.startX = left;
                cursor.startY += cursor.lineSpacing;
                lineEmpty = true;
                start++;
                continue;
            }
            if (Character.isWhitespace(c)) {
                start++;
                continue;
            }
            int end = start;
            while (end < text.length() && !Character.isWhitespace(text.charAt(end))) {
                end++;
            }
            String word = text.subSequence(start, end).toString();
            URLSpan[] links = spanned != null ? spanned.getSpans(start, end, URLSpan.class) : new URLSpan[0];
            TextPaint paint = links.length > 0 ? linkPaint : textPaint;
            int wordWidth = (int) Math.ceil(paint.measureText(word));

            if (cursor.startX + wordWidth > right && !lineEmpty) {
                cursor.startX = left;
                cursor.startY += cursor.lineSpacing;
                lineEmpty = true;
            }

            FlowTextSegment segment;
            if (links.length > 0) {
                segment = new FlowTextWord(this, word, wordWidth, lineHeight, baseline, paint, links[0].getURL());
            } else {
                segment = new FlowTextSegment(this, word, wordWidth, lineHeight, baseline, paint);
            }
            segment.position.x = cursor.startX;
            segment.position.y = cursor.startY;
            segments.add(segment);
            bottom = Math.max(bottom, (int) Math.ceil(cursor.startY) + lineHeight);

            cursor.startX += wordWidth + spaceWidth;
            lineEmpty = false;
            start = end;
        }
        return bottom + getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = layoutText(width);
        layoutWidth = width;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (layoutWidth != getWidth()) {
            layoutText(getWidth());
            layoutWidth = getWidth();
        }
        for (FlowTextSegment segment : segments) {
            segment.draw(canvas);
        }
    }
}
